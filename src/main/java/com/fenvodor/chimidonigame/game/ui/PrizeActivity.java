/*
 * Lets a player submit a payment request for a 24-character sheba value. On creation it shows
 * current and total winnings with their digits mapped through a lookup table and fills the input
 * from the saved value. It enables sending only when current winnings reach 20000. Sending
 * validates the input, shows a progress dialog and submits through UserHelper with a
 * PrizeCallback; when offline it queues code 0, which onCodes turns back into a submission.
 * Success saves the value, shows a message box and closes the screen with RESULT_OK after a delay.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.ui.adapter.MessageBoxDialog;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;

import java.util.List;

public class PrizeActivity extends BaseTapsellActivity {

    /**
     * The cleaned input stored by updateSheba; PrizeCallback reads it on success and passes it to
     * onPaymentSucceeded.
     */
    String sheba;
    TextView currentUserWinnings;

    TextView totalUserWinnings;

    EditText shebaInput;

    Button btnShebaInfoSend;

    private MessageBoxDialog messageBox;

    /**
     * The value actually sent with the request, kept in a field so that a retry from onCodes
     * resends the same value.
     */
    private String payeeSheba;
    private ProgressDialog progressDialog;


    private void submitPrizeRequest() {
        networkUtil.isNetworkConnected(this, isConnected -> {
            if (isConnected) {
                UserHelper.getInstance(this).requestPayment(payeeSheba, new PrizeCallback(this));
            } else {
                queueCode(0);
            }
        });
    }

    private String getShebaText() {
        return stripDashes(shebaInput.getText());
    }

    private void setupSendButton() {
        btnShebaInfoSend.setOnClickListener(v -> updateSheba());

    }

    private void loadCurrentWinnings() {
        dispatcher.runOnUiThread(() -> {
            String userWinnings = session.getCurrentWinnings();
            long currUserWinnings = 0;
            try {
                currUserWinnings = Long.parseLong(userWinnings);
            } catch (Exception e) {
                // keep 0 when the value is not a number
            }
            // Example: "25000" enables the input and the button. "15000", or a value that fails to
            // parse and stays at 0, leaves them as the layout set them.
            if (currUserWinnings >= 20000) {
                shebaInput.setEnabled(true);
                btnShebaInfoSend.setEnabled(true);
            }
            userWinnings = toPersianDigits(userWinnings) + " تومان";
            currentUserWinnings.setText(userWinnings);
        });
    }

    private void initNotificationManager() {
        messageBox = new MessageBoxDialog(this.dialogHost);
    }

    private void loadTotalWinnings() {
        String userWinnings = session.getTotalWinnings();
        userWinnings = toPersianDigits(userWinnings) + " تومان";
        final String finalUserWinnings = userWinnings;
        dispatcher.runOnUiThread(() -> totalUserWinnings.setText(finalUserWinnings));
    }

    private void initViews() {
        initNotificationManager();
        loadCurrentWinnings();
        loadTotalWinnings();
        loadSavedSheba();
        setupSendButton();
    }

    private void loadSavedSheba() {
        shebaInput.setText(session.getSheba());
        // The formatter is added after the saved value is set, so loading that value does not pass
        // through it.
        shebaInput.addTextChangedListener(new ShebaInputFormatter(this));
    }

    private String stripDashes(CharSequence text) {
        // Dashes are removed before validation and sending, so a 24-character value typed with
        // dashes still passes the length check.
        return String.valueOf(text).replaceAll("-", "");
    }

    private String toPersianDigits(String input) {
        final char persianNumbers[] = {'\u0660', '\u0661', '\u0662', '\u0663',
                '\u06f4', '\u06f5', '\u06f6', '\u0667', '\u0668', '\u0669'};

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            // Each character that Character.isDigit accepts is replaced by the table entry at its
            // offset from '0', so '2' maps to index 2. All other characters are copied unchanged.
            result.append(Character.isDigit(input.charAt(i)) ? persianNumbers[input.charAt(i) - '0'] : input.charAt(i));
        }
        return result.toString();
    }

    public void onUpdateFailed() {
        this.dispatcher.runOnUiThread(() -> {
            Toast.makeText(this, "به روز رسانی ناموفق بود", Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.hide();
                progressDialog.dismiss();
            }
            // Re-enabled here because updateSheba disables the button while a request is in
            // flight.
            btnShebaInfoSend.setEnabled(true);
        });
    }

    public void updateSheba() {
        logger.log("updateShebaInfo", "updateUserInfo");
        if (!isShebaValid()) {
            onUpdateFailed();
            return;
        }

        // Initiate loading progress dialog
        this.dispatcher.runOnUiThread(() -> {
            btnShebaInfoSend.setEnabled(false);
            progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("در حال ثبت...");
            progressDialog.show();
        });

        String sheba = getShebaText();
        String payee = sheba.isEmpty() ? "NOSHABA" : sheba;
        this.sheba = sheba;
        payeeSheba = payee;
        submitPrizeRequest();
    }

    public boolean isShebaValid() {
        boolean valid = true;

        try {
            String sheba = getShebaText();


            // Only the length is checked: after dashes are stripped the value must be exactly 24
            // characters. The error is cleared on success, so a corrected value no longer shows
            // the earlier error.
            if (sheba.length() != 24) {
                shebaInput.setError("شماره شبا صحیح نیست.");
                valid = false;
            } else {
                shebaInput.setError(null);
            }

        } catch (Exception e) {
            e.printStackTrace();

            valid = false;
        }


        return valid;
    }

    @Override
    public void onCodes(List<Integer> codes) {
        super.onCodes(codes);
        for (Integer code : codes) {
            switch (code) {
                // Code 0 is the one submitPrizeRequest queues when there is no connection, so
                // receiving it retries with the same payeeSheba.
                case 0:
                    submitPrizeRequest();
                    break;
                default:
                    break;
            }
        }
    }

    public void closeActivity(View v) {
        dispatcher.runOnUiThread(() -> {
            this.finish();
            overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
        });
    }


    public void onPaymentSucceeded(String sheba) {
        logClick("Sheba");
        session.setSheba(sheba);
        this.dispatcher.runOnUiThread(() -> {
            progressDialog.hide();
            progressDialog.dismiss();
            shebaInput.setText("");
            MessageBoxDialog.MessageParams params = new MessageBoxDialog.MessageParams(MessageBoxDialog.RewardType.Money);
            params.setText("درخواست تسویه شما با موفقیت ارسال شد. جایزه شما حداکثر تا دو هفته آینده واریز خواهد شد.");
            messageBox.show(new MessageBoxDialog.MessageParams[]{params});
            btnShebaInfoSend.setEnabled(true);
        });

        // The closing step is scheduled separately with a delay of 2.0, so the message box is
        // visible briefly before the screen finishes with RESULT_OK.
        this.dispatcher.runDelayed(() -> {
            setResult(RESULT_OK, null);
            this.finish();
            overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
        }, 2.0F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize);
        ButterKnife.bind(this);
        initViews();
    }
}
