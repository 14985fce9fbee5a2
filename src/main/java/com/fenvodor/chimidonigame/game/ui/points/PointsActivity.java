/*
 * Runs the shop. onCreate binds the views, and loadData fetches the packages and invite text,
 * retrying through the code queue when offline. Every onResume builds a fresh BillingHelper to
 * query the store, and consumeListener passes each consumed purchase to the server. Dokan coin
 * orders use the pending fields, read by checkDokanOrder and addDokanCoins. The ad button stays
 * disabled, with a per-second countdown, while the reward cool-down lasts, and onDestroy stops the
 * timer and disposes of both billing helpers.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.api.SystemHelper;
import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.callback.UserMyInfoCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.dto.ProfileDto;
import com.fenvodor.chimidonigame.game.state.AppConfig;
import com.fenvodor.chimidonigame.game.ui.adapter.MessageBoxDialog;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;
import com.fenvodor.chimidonigame.game.util.BillingHelper;
import com.zalsavik.dokan.sdk.activity.PurchaseActivity;
import com.zalsavik.dokan.sdk.core.Dokan;
import com.zalsavik.dokan.sdk.exception.TokenNotFoundException;

import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * Shop: life packages bought through the store, coins bought through Dokan, coins for a watched
 * rewarded ad (with its cool-down) and the invite text.
 */
public class PointsActivity extends BaseTapsellActivity {

    /**
     * Handed only to the BillingHelper built in queryInventory.
     */
    private static final String STORE_PUBLIC_KEY = "MIHNMA0GCSqGSIb3DQEBAQUAA4G7ADCBtwKBrwDLIB1bJxK/6565WuVV9pe8BmFQeVObETiuDbyT8gvtCjjBh1QQVxR79QgD34GdR5oP3q6FQdWToq3i8tEVAdABuuvhJHUk8oEbJDsqV+VhXzfBCvFY563Q1nyI08GptHkU1lE0F2fhIQfTMeP7vdeKi0GjePDpM/9Or8ta8oMpCRlfqhTld2qM8vp/3dx0j7bE4HOnT99DxaawDy7yFqjYNQwb/PgzBztPNZQjv1ECAwEAAQ==";

    // Dokan order being granted: its token and status from the payment screen, its coins from the
    // order check
    String pendingId;
    int pendingStatus;
    /**
     * checkDokanOrder passes this to Dokan.checkOrder, so it must be set before that call.
     */
    String dokanKey;
    int pendingCoins;

    int remainingSeconds;
    /**
     * Cancelled before updateAdButtonState replaces it and in onDestroy, so an old countdown does
     * not keep ticking.
     */
    Timer countdownTimer;

    BillingHelper billingHelper;
    SkuListAdapter skuAdapter;
    MessageBoxDialog messageBox;
    String shareText;

    private Button adButton;
    private TextView adCountdown;

    /**
     * A consumed store purchase is reported to the server, which adds its lives.
     */
    BillingHelper.OnConsumeFinishedListener consumeListener = (purchase, result) -> {
        logger.log("onConsumeFinished", "purchase", purchase, "result", result);
        // Success sends the item's sku and purchase token via addMyPurchase; a failed consume is
        // only shown as a toast and nothing is sent.
        if (result.isSuccess()) {
            UserHelper.getInstance(this).addMyPurchase(purchase.getSku(), purchase.getToken(), new AddPurchaseCallback(this));
        } else {
            showError("Error while consuming: " + result);
        }
    };

    private void initViews() {
        messageBox = new MessageBoxDialog(dialogHost);
        // The adapter reports its errors through showError, so they appear as the same reddish
        // toast.
        skuAdapter = new SkuListAdapter(this, this::showError);
        RecyclerView skuList = findViewById(R.id.skuList);
        skuList.setLayoutManager(new LinearLayoutManager(this));
        skuList.setAdapter(skuAdapter);

        adButton = findViewById(R.id.btnWatchAd);
        adCountdown = findViewById(R.id.adCountdown);
        adButton.setOnClickListener(v -> {
            logClick("WatchAd");
            requestCoinAd();
        });
        findViewById(R.id.btnBuyCoins).setOnClickListener(v -> openDokanPurchase());
        findViewById(R.id.btnInvite).setOnClickListener(v -> shareInvite());
        // Run last, after adButton and adCountdown are found, since it writes to both.
        updateAdButtonState();
    }

    private void loadData() {
        networkUtil.isNetworkConnected(this, connected -> {
            if (connected) {
                SystemHelper.getInstance(this).fetchPurchases(new PurchaseListCallback(this));
                SystemHelper.getInstance(this).fetchInviteMessage(new InviteMessageCallback(this));
            } else {
                // Offline, code 0 is queued; onCodes answers it with loadData, so the fetch is
                // tried again when that code comes back.
                queueCode(0);
            }
        });
    }

    /**
     * Owned store items (paid, not yet consumed) are found by the inventory query and consumed.
     */
    private void queryInventory() {
        // Only the newest helper is kept; the old one is released before it is replaced.
        if (billingHelper != null) billingHelper.dispose();
        BillingHelper helper = new BillingHelper(this, STORE_PUBLIC_KEY);
        billingHelper = helper;
        try {
            helper.startSetup(result -> {
                // A null or failed setup is logged and nothing is queried.
                if (result == null || !result.isSuccess()) {
                    logger.log("queryInventory", "Problem setting up In-app Billing: " + result);
                    return;
                }
                // A helper replaced or disposed of in the meantime does not query.
                if (billingHelper == helper) helper.queryInventoryAsync(new InventoryListener(this));
            });
        } catch (Exception exception) {
            // A setup that throws is logged, leaving the shop usable without the inventory pass.
            logger.log("queryInventory", "error", exception.getMessage());
        }
    }

    private void openDokanPurchase() {
        logClick("BuyCoins");
        // Registered before startActivity, so the callback is in place when the payment screen
        // opens.
        PurchaseActivity.setCallback(new DokanPurchaseCallback(this));
        startActivity(new Intent(this, PurchaseActivity.class));
    }

    private void shareInvite() {
        logClick("Invite");
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sendIntent, "معرفی از طریق:"));
    }

    void showError(String text) {
        // Posted to the UI thread, so network callbacks can call it; #ff8080 gives the reddish
        // failure colour.
        dispatcher.runOnUiThread(() -> AppConfig.showToast(this, text, "#ff8080"));
    }

    void fetchUserInfo() {
        UserHelper.getInstance(this).fetchProfile(new UserMyInfoCallback() {
            @Override
            public void handleSuccess(ProfileDto profile) {
                session.setPoints(profile.getPoints());
                // Points are saved first, then RESULT_OK is set as this screen's result; an error
                // is only logged.
                setResult(RESULT_OK);
            }

            @Override
            public void handleError(BaseResponseDto result) {
                logger.log("fetchUserInfo", "error", result.getMessage());
            }
        });
    }

    void checkDokanOrder() throws TokenNotFoundException {
        // TokenNotFoundException from Dokan is left to the caller.
        Dokan.checkOrder(this, dokanKey, new DokanCheckOrderCallback(this));
    }

    void addDokanCoins() {
        // Sends the order's token and status, so pendingId and pendingStatus must hold that order
        // by now.
        UserHelper.getInstance(this).addDokanCoins(pendingId, pendingStatus, new AddDokanCoinsCallback(this));
    }

    void showAdCountdown(String text) {
        dispatcher.runOnUiThread(() -> {
            adCountdown.setText(text);
            adCountdown.setVisibility(View.VISIBLE);
        });
    }

    String formatDuration(int seconds) {
        // Minutes are not capped: 3600 gives "60:00", 125 gives "02:05"; Locale.US keeps Western
        // digits whatever the device locale.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The ad button stays off while the cool-down after the last reward runs, with the time left
     * counting down once a second.
     */
    void updateAdButtonState() {
        // Cancelling first keeps repeated calls from stacking timers.
        if (countdownTimer != null) countdownTimer.cancel();
        boolean coolingDown = isAdCoolingDown();
        adButton.setEnabled(!coolingDown);
        if (!coolingDown) {
            adCountdown.setVisibility(View.GONE);
            return;
        }
        // The time manager rounds up, so 1 ms left still shows 00:01.
        remainingSeconds = session.getTapsellTimeManager().getRemainingSeconds();
        showAdCountdown(formatDuration(remainingSeconds));
        countdownTimer = new Timer();
        // The first value is shown at once; CountdownTask's first run comes a second later.
        countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
    }

    /**
     * Runs when the ad closes; a reward has started the cool-down by then.
     */
    @Override
    protected void resetLoading(boolean rewarded) {
        super.resetLoading(rewarded);
        // Posted to the UI thread because updateAdButtonState changes views.
        dispatcher.runOnUiThread(this::updateAdButtonState);
    }

    @Override
    public void onCodes(List<Integer> codes) {
        super.onCodes(codes);
        for (Integer code : codes) {
            // Each code 0, duplicates included, starts a new load; other codes get nothing here
            // beyond super.onCodes.
            if (code == 0) {
                loadData();
            }
        }
    }

    public void closeActivity(View view) {
        logClick("Close");
        // Posted to the UI thread, so it also works when called off it.
        dispatcher.runOnUiThread(() -> {
            finish();
            overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points);
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume, so purchases made while the screen was away are found when
        // it returns.
        queryInventory();
    }

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) countdownTimer.cancel();
        if (billingHelper != null) billingHelper.dispose();
        // Nulled so a setup callback that still arrives fails its billingHelper == helper check
        // and skips the query.
        billingHelper = null;
        if (skuAdapter.iabHelper != null) skuAdapter.iabHelper.dispose();
        // The adapter's own billing helper is released and dropped too.
        skuAdapter.iabHelper = null;
        super.onDestroy();
    }
}
