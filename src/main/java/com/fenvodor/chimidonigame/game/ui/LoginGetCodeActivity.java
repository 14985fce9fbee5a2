/*
 * Second login step: the user types a four-character code, and signUp sends it with the phone
 * number from the "TELEPHONE" extra to UserHelper.login. While the request runs, the button is
 * disabled and a progress dialog shows; onLoginFailed and onLoginComplete undo both. On success
 * the token and cell number go into AppPreferences, and then the rules screen or MainActivity
 * follows. Offline, signUp queues code 0 and onCodes retries it.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.state.AppConfig;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;
import com.fenvodor.chimidonigame.game.ui.info.HtmlInfoActivity;

import java.util.List;

public class LoginGetCodeActivity extends BaseTapsellActivity {

    EditText codeInput;
    Button signUpButton;
    TextView loginLink;


    private ProgressDialog progressDialog;
    /**
     * Created in onCreate and used by onLoginComplete to store the login result and read
     * isShowRules.
     */
    private AppPreferences authManager;


    private void goToMain(Activity activity) {
        // Finishes the activity it is given, which may be the rules screen rather than this one;
        // the transition is applied on this activity.
        dispatcher.runOnUiThread(() -> {
            activity.startActivity(new Intent(activity, MainActivity.class));
            hideKeyboard(codeInput);
            activity.finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
        });
    }

    public void showRules() {
        dispatcher.runOnUiThread(() -> {
            // The lambda given to createIntent runs goToMain on whatever activity it receives,
            // while this screen finishes at once.
            startActivity(HtmlInfoActivity.createIntent(this, R.string.rules_info, activity -> goToMain(activity)));
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
        });
    }

    public void onLoginFailed() {
        dispatcher.runOnUiThread(() -> {
            Toast.makeText(LoginGetCodeActivity.this, "ورود، ناموفق", Toast.LENGTH_LONG).show();
            // The dialog is created only after the network check, so it can still be null here,
            // for example when validation fails first.
            if (progressDialog != null)
                progressDialog.dismiss();
            signUpButton.setEnabled(true);
        });
    }

    public void signUp() {
        // In debug mode the code check and request are skipped, and completion runs with a null
        // token and cell number.
        if(AppConfig.debugMode) {
            this.onLoginComplete(null, null);
        }
        else {

            logger.log("signUp", "SignUp");

            if (!isCodeValid()) {
                onLoginFailed();
                return;
            }

            networkUtil.isNetworkConnected(this, available -> {
                if (available) {
                    dispatcher.runOnUiThread(() -> {
                        // Disabled for the whole request so a second tap cannot send another
                        // login; onLoginFailed and onLoginComplete re-enable it.
                        signUpButton.setEnabled(false);

                        progressDialog = new ProgressDialog(LoginGetCodeActivity.this, R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("در حال ورود...");
                        progressDialog.show();
                    });
                    String code = codeInput.getText().toString();
                    String cellNumber = getIntent().getStringExtra("TELEPHONE");
                    logger.log("signUp", "cellNumber", cellNumber);
                    UserHelper.getInstance(this).login(cellNumber, code, new SignUpCallback(this, cellNumber));
                } else {
                    // Offline, nothing is disabled; onCodes calls signUp again for code 0.
                    queueCode(0);
                }
            });
        }
    }


    public boolean isCodeValid() {
        boolean valid = true;
        try {
            String code = codeInput.getText().toString();
            // Only the length is checked, which must be exactly four characters; any exception
            // while reading the field counts as invalid.
            if (code.isEmpty() || code.length() != 4) {
                codeInput.setError("کد باید ۴ نمره باشد");
                valid = false;
            } else {
                codeInput.setError(null);
            }

            return valid;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void onLoginComplete(String token, String cellNumber) {
        logSignUp();
        authManager.setToken(token);
        authManager.setCellNumber(cellNumber);


        dispatcher.runOnUiThread(() -> {
            if (progressDialog != null)
                progressDialog.dismiss();
            signUpButton.setEnabled(true);
        });

        if (authManager.isShowRules()) {
            showRules();
        } else {
            goToMain(this);
        }
    }

    @Override
    public void onCodes(List<Integer> codes) {
        super.onCodes(codes);
        for (Integer code : codes)
            switch (code) {
                case 0:
                    signUp();
                    break;
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2_code);
        ButterKnife.bind(this);
        authManager = new AppPreferences(this);


        signUpButton.setOnClickListener(view -> signUp());

        loginLink.setOnClickListener(v -> {
            logClick("ReEnterCellNumber");
            dispatcher.runOnUiThread(() -> {
                startActivity(new Intent(LoginGetCodeActivity.this, LoginGetTelActivity.class));
                hideKeyboard(codeInput);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            });
        });

    }
}
