/*
 * Lets the player enter the referral code of whoever referred them. On creation it reads the saved
 * referrer from the session: the value NOBODY leaves the field empty and editable, and anything
 * else is shown read-only with the send button hidden and the status shown. Sending needs at least
 * 3 characters. If online, it then disables the button, shows a progress dialog and calls
 * UserHelper.setReferralCode with a ReferralCallback; when offline it queues code 0 for onCodes to
 * retry. Success stores the referrer and finishes with RESULT_OK.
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
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;

import java.util.List;

public class ReferredByActivity extends BaseTapsellActivity {

    TextView refStatus;

    Button refSend;

    EditText refText;

    private ProgressDialog progressDialog;
    public void onUpdateFailed() {
        this.dispatcher.runOnUiThread(() -> {
            String message = "به روز رسانی ناموفق بود";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Re-enabled because updateReferrer disables the button while a request runs.
            refSend.setEnabled(true);
        });
    }

    public void updateReferrer() {
        logger.log("updateReferredByInfo", "updateReferredByInfo");
        if (!isReferrerValid()) {
            onUpdateFailed();
            return;
        }

        networkUtil.isNetworkConnected(this, isConnected -> {
            if (isConnected) {
                // All view work and the start of the request are posted to the UI thread, and the
                // code is read there at send time.
                this.dispatcher.runOnUiThread(() -> {
                    refSend.setEnabled(false);
                    progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("در حال ثبت...");
                    progressDialog.show();
                    String referrer = refText.getText().toString();
                    UserHelper.getInstance(this).setReferralCode(referrer, new ReferralCallback(this, referrer));
                });
            } else {
                queueCode(0);
            }
        });
    }

    public boolean isReferrerValid() {
        boolean valid = true;

        try {
            String referrer = refText.getText().toString();

            // Example: "ab" fails and sets the error, while "abc" passes and clears any earlier
            // error.
            if (referrer.isEmpty() || !(referrer.length() >= 3)) {
                refText.setError("کد معرف را درست وارد کنید");
                valid = false;
            } else {
                refText.setError(null);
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
                // Code 0 is what updateReferrer queues when offline; receiving it runs the whole
                // update again, validation included.
                case 0:
                    updateReferrer();
                    break;
                default:
                    break;
            }
        }
    }

    public void closeActivity(View v) {
        this.dispatcher.runOnUiThread(() -> {
            this.finish();
            overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
        });
    }


    public void saveAndFinish(String referrer) {
        logClick("SetReferrer");
        // Saving the referrer to the session is what makes the next opening of this screen show it
        // read-only.
        session.setReferrer(referrer);
        this.dispatcher.runOnUiThread(() -> {
            progressDialog.dismiss();
            refSend.setEnabled(true);
            setResult(RESULT_OK, null);
            this.finish();
            overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referred_by);
        ButterKnife.bind(this);
        refSend.setOnClickListener(v -> updateReferrer());

        String referrer = session.getReferrer();
        if (referrer.equals("NOBODY")) {
            refText.setText("");
        } else {
            refText.setText(referrer);
            refText.setEnabled(false);
            refSend.setVisibility(View.GONE);
            refStatus.setVisibility(View.VISIBLE);
        }
    }
}
