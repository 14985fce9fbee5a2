/*
 * Lets the user edit the first and last name held in the session, shows the user's code, and sends
 * changed names to the server. onCreate inflates the layout, ButterKnife fills the five view
 * fields, and initViews copies session values in and wires the buttons. A send runs
 * validateInputs, checks the network, disables the button, shows a progress dialog and calls
 * UserHelper.updateProfile with a UserInfoUpdateCallback, which ends in saveUserInfo or
 * showUpdateFailed. When offline, code 0 is queued and onCodes retries the send when that code
 * comes back.
 */
package com.fenvodor.chimidonigame.game.ui.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.ui.ExitActivity;
import com.fenvodor.chimidonigame.game.ui.ReferredByActivity;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;

import java.util.List;

public class UserInfoActivity extends BaseTapsellActivity {

	/**
	 * These view fields are package-private so the generated binding can assign them; they stay
	 * null until ButterKnife.bind runs in onCreate.
	 */
	EditText userInfoFirstName;
	EditText userInfoLastName;
	Button btnUserInfoSend;
	TextView userIdCode;
	Button referralCodeButton;
	/**
	 * Null until the first send that finds a network, then replaced by a new dialog on each such
	 * send.
	 */
	private ProgressDialog progressDialog;

	private void setupSendButton()
	{
		btnUserInfoSend.setOnClickListener(view -> updateUserInfo());
	}


	private void setupReferralButton() {
		referralCodeButton.setOnClickListener(view -> startActivity(new Intent(this, ReferredByActivity.class)));
	}

	/**
	 * Reads the bound view fields, so it must run after ButterKnife.bind.
	 */
	private void initViews() {
		fillFirstName();
		fillLastName();
		setupSendButton();
		showUserIdCode();
		setupReferralButton();
	}

	private void showUserIdCode() {
		userIdCode.setText(String.format("کد کاربری شما: %s", session.getUserCode()));
	}

	private void fillFirstName() {
		userInfoFirstName.setText(session.getFirstName());
	}

	private void fillLastName() {
		userInfoLastName.setText(session.getLastName());
	}

	/**
	 * Posts its work through dispatcher so network callbacks can call it from any thread. It is
	 * also reached after a failed validation, before any dialog exists, which is why the dialog is
	 * null-checked.
	 */
	public void showUpdateFailed() {
		dispatcher.runOnUiThread(() -> {
			Toast.makeText(UserInfoActivity.this, "به روز رسانی ناموفق بود", Toast.LENGTH_SHORT).show();
			// progress dialog
			if (progressDialog != null)
				progressDialog.dismiss();

			btnUserInfoSend.setEnabled(true);
		});
	}

	public void updateUserInfo() {
		logger.log("updateUserInfo", "updateUserInfo");
        // Validation failure stops here, before any network check; validateInputs has already put
        // error text on the bad fields.
        if (!validateInputs()) {
            showUpdateFailed();
            return;
        }

		networkUtil.isNetworkConnected(this, value -> {
			if (value) {

				dispatcher.runOnUiThread(() -> {
					// Disabling the button blocks a second send while this one is pending;
					// saveUserInfo and showUpdateFailed both re-enable it.
					btnUserInfoSend.setEnabled(false);

					progressDialog = new ProgressDialog(UserInfoActivity.this, R.style.AppTheme_Dark_Dialog);
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage("در حال ثبت...");
					progressDialog.show();

					// The names are read once and kept in the callback, so the session later
					// stores exactly what was sent, even if the fields change meanwhile.
					String firstname = userInfoFirstName.getText().toString();
					String lastname = userInfoLastName.getText().toString();

					GeneralCallback callback = new UserInfoUpdateCallback(UserInfoActivity.this, firstname, lastname);
					UserHelper.getInstance(UserInfoActivity.this).updateProfile(firstname, lastname, callback);
				});
			}
			else {
				// Code 0 is queued for later; onCodes calls updateUserInfo again when code 0 is
				// delivered.
				queueCode(0);
			}
		});

	}

	/**
	 * Checks both fields without stopping at the first failure, so both errors can show at once. A
	 * length below 2 fails, so "" and "A" fail and "Al" passes. Any exception counts as invalid.
	 */
	public boolean validateInputs() {
		try
		{
			boolean isAllValid = true;
			String firstname = userInfoFirstName.getText().toString();
			String lastname = userInfoLastName.getText().toString();

			if (firstname.isEmpty() || firstname.length() < 2) {
				userInfoFirstName.setError("حداقل ۲ حرف قابل رویت");
				isAllValid =  false;
			} else {
				// Clearing the error removes text left from an earlier failed attempt.
				userInfoFirstName.setError(null);
			}

			if (lastname.isEmpty() || lastname.length() < 2) {
				userInfoLastName.setError("حداقل ۲ حرف قابل رویت");
				isAllValid = false;
			} else {
				userInfoLastName.setError(null);
			}

			return isAllValid;
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return false;
		}
	}

	/**
	 * Called by UserInfoUpdateCallback on a non-null response. The session is written first; then,
	 * on the UI thread, the dialog created in updateUserInfo is closed and the activity returns
	 * RESULT_OK and finishes.
	 */
	public void saveUserInfo(String firstname, String lastname) {
		logClick("Save");
		session.setFirstName(firstname);
		session.setLastName(lastname);

		dispatcher.runOnUiThread(() -> {
			progressDialog.dismiss();
			btnUserInfoSend.setEnabled(true);
			setResult(Activity.RESULT_OK, null);
			UserInfoActivity.this.finish();
			overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
		});
	}

	/**
	 * Each code 0 in the list triggers its own retry, so [0, 0] calls updateUserInfo twice.
	 */
	@Override
	public void onCodes(List<Integer> codes) {
		super.onCodes(codes);

		for (Integer code : codes) {
			if (code == 0) {
				updateUserInfo();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be inflated before binding, because the binding looks up views by id
		// inside it.
		setContentView(R.layout.activity_user_info);

		ButterKnife.bind(this);

		initViews();
	}


	/**
	 * Takes a View so its signature matches a click handler; the view is not used.
	 */
	public void closeActivity(View view)
	{
		dispatcher.runOnUiThread(() -> {
			finish();
			overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
		});
	}

	/**
	 * Goto Exit Activity
	 * @param view view
	 */
	public void goToExitActivity(View view)
	{
		logClick("SignOut");
		dispatcher.runOnUiThread(() -> {
			startActivity(new Intent(UserInfoActivity.this, ExitActivity.class));
			overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
		});
	}

	public void gotoPrivacyInfoActivity(View view) {
		logClick("PrivacyInfo");
		dispatcher.runOnUiThread(() -> {
			// Opens the privacy text resource with request code 11; the rules screen below uses
			// 10.
			startActivityForResult(HtmlInfoActivity.createIntent(UserInfoActivity.this, R.string.privacy_info, null), 11);
			overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
		});
	}

	public void gotoRulesInfoActivity(View view) {
		logClick("RulesInfo");
		dispatcher.runOnUiThread(() -> {
			startActivityForResult(HtmlInfoActivity.createIntent(UserInfoActivity.this, R.string.rules_info, null), 10);
			overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
		});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		// Applies the same closing animation as closeActivity and saveUserInfo.
		overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
	}
}
