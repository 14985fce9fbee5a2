/*
 * First-run profile screen where the user enters a first and last name. A save runs in this order:
 * name validation, a network check, then a profile update through UserHelper with a
 * FirstTimeCallback. saveAndFinish stores the names in the session, marks the profile complete and
 * closes the screen with RESULT_OK, while onUpdateFailed restores the form for a retry. When there
 * is no connection, code 0 is queued, and onCodes replays the save when that code comes back.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;

import java.util.List;

public class FirstTimeActivity extends BaseTapsellActivity {

    /**
     * Created only when a save actually starts, so it stays null until the first request is sent.
     */
    private ProgressDialog progressDialog;

    EditText initialFirstName;

    EditText initialLastName;

    Button btnFirstSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_time);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        bindClickListeners();
    }

    private void bindClickListeners() {
        // This runs validation, a connectivity check, then the save.
        btnFirstSend.setOnClickListener(view -> saveUserInfo());
    }

    /**
     * Shows the failure toast, dismisses any progress dialog and re-enables the send button so the
     * user can retry.
     */
    public void onUpdateFailed() {
        dispatcher.runOnUiThread(() -> {
            Toast.makeText(this, "به روز رسانی ناموفق بود", Toast.LENGTH_LONG).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            btnFirstSend.setEnabled(true);
        });
    }

    public void saveUserInfo() {
        logger.log("saveUserInfo", "saveUserInfo");
        // Validation reads and marks the EditTexts, so it runs on the UI thread.
        dispatcher.runOnUiThread(() -> {
            if (!areNamesValid()) {
                // Invalid names also show the failure toast, on top of the field errors.
                onUpdateFailed();
                return;
            }
            // The network result is handled on the UI thread again, because this branch changes
            // views and shows a dialog.
            networkUtil.isNetworkConnected(this, (result) -> dispatcher.runOnUiThread(() -> {
                if (result) {
                    // Disabling the button stops a second submission while a request is running;
                    // onUpdateFailed or saveAndFinish enables it again.
                    btnFirstSend.setEnabled(false);

                    progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Saving...");
                    progressDialog.show();

                    String first_name = initialFirstName.getText().toString();
                    String last_name = initialLastName.getText().toString();

                    UserHelper.getInstance(this).updateProfile(first_name, last_name,
                            new FirstTimeCallback(this, first_name, last_name));
                } else {
                    // No connection: queue a retry of this save
                    queueCode(0);
                }

            }));
        });
    }

    /**
     * Checks both fields every time so both errors show at once. A name passes only with at least
     * 2 characters: "Al" passes, "A" or "" fails. A valid field has its error cleared. Any
     * exception counts as invalid.
     */
    public boolean areNamesValid() {
        try {
            String first_name = initialFirstName.getText().toString();
            String last_name = initialLastName.getText().toString();

            boolean valid = true;

            if (first_name.isEmpty() || first_name.length() < 2) {
                initialFirstName.setError("حداقل ۲ حرف قابل رویت");

                valid = false;
            }
            else {
                initialFirstName.setError(null);
            }

            if (last_name.isEmpty() || last_name.length() < 2) {
                initialLastName.setError("حداقل ۲ حرف قابل رویت");

                valid = false;
            }
            else {
                initialLastName.setError(null);
            }

            return valid;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Session values are written before the UI step. It expects the progress dialog created by
     * saveUserInfo, since it dismisses it without a null check.
     */
    public void saveAndFinish(String first_name, String last_name) {
        logClick("SaveUserInfo");
        session.setFirstName(first_name);
        session.setLastName(last_name);
        session.setProfileCompleted("1");

        dispatcher.runOnUiThread(() -> {
            progressDialog.dismiss();
            btnFirstSend.setEnabled(true);

            // RESULT_OK tells the launching activity that the profile was saved; no data intent is
            // attached.
            setResult(Activity.RESULT_OK, null);
            finish();
        });
    }

    @Override
    public void onCodes(List<Integer> queueValues) {
        super.onCodes(queueValues);

        // Each 0 in the list starts one save attempt, so a code queued twice retries twice.
        for (Integer val : queueValues) {
            if (val == 0) {
                saveUserInfo();
            }
        }
    }

    public void closeActivity(View v) {
        dispatcher.runOnUiThread(() -> {
            finish();
            overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
        });
    }
}
