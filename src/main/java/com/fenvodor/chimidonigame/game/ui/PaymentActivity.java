/*
 * Runs a single in-app purchase. On creation it reads the product identifier from the launching
 * intent and starts the billing helper. Once setup succeeds, it launches the purchase flow for
 * that product with a listener built from this activity. A failed setup is shown both in the
 * message view and as a toast. Closing the screen or destroying it disposes the billing helper.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;
import com.fenvodor.chimidonigame.game.util.BillingHelper;
import com.fenvodor.chimidonigame.game.util.Purchase;

public class PaymentActivity extends BaseTapsellActivity {


    BillingHelper billingHelper;
    TextView message;

    Button returnBtn;

    private String packageName;

    /**
     * Created with the activity itself when the instance is constructed, before onCreate, and
     * passed to the purchase flow that is launched after setup.
     */
    BillingHelper.PurchaseFinishedListener purchaseListener = new PaymentPurchaseListener(this);
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Stays null when the intent carries no extras, and launchPurchaseFlow then receives
            // that null.
            packageName = extras.getString("PACKAGE");
        }
    }

    private void initialize() {
        // Extras must be read before billing setup, because the setup callback passes packageName
        // to the purchase flow.
        loadExtras();
        setupBilling();
        setupReturnButton();
    }

    @SuppressLint("SetTextI18n")
    private void setupBilling() {
        String base64EncodedPublicKey = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);
        // The listener is called once setup completes.
        logger.log("setupIABHelper", ("Starting setup."));
        billingHelper.startSetup(result -> {
            logger.log("setupIABHelper", ("Setup finished."));
            if (!result.isSuccess()) {
                logger.log("setupIABHelper", ("Problem setting up In-app Billing: " + result));
                message.setText("Problem setting up In-app Billing");
                dispatcher.runOnUiThread(() -> Toast.makeText(this, "Problem setting up In-app Billing: " + result, Toast.LENGTH_LONG).show());
                return;
            }
            dispatcher.runOnUiThread(() -> {
                // Request code 0 and a fixed payload string go with the purchase.
                billingHelper.launchPurchaseFlow(this, packageName, 0, purchaseListener, "payload-string");
            });

            logger.log("setupIABHelper", ("Initial inventory query finished; enabling main UI."));
        });
    }

    private void setupReturnButton() {
        returnBtn.setOnClickListener(this::closeActivity);
    }


    final void showToast(String message) {
        dispatcher.runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
    }
    boolean verifyPayload(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();
        logger.log("PaymentActivity.verifyDeveloperPayload", new Object[]{"payload", payload});
        return true;
    }

    public void closeActivity(View v) {
        // Nulling the helper after dispose lets the null check in onDestroy skip a second dispose
        // when this method ran first.
        if (billingHelper != null) billingHelper.dispose();
        billingHelper = null;
        dispatcher.runOnUiThread(() -> {
            finish();
            overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
        });

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Binding must happen before initialize, which uses returnBtn directly and message inside
        // the setup callback.
        ButterKnife.bind(this);

        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) billingHelper.dispose();
        billingHelper = null;
    }
}
