/*
 * Runs the app's splash-then-login screen. onCreate binds the views and calls setupStartup, which
 * upgrades stored data, prepares the views, starts Pushe and Crashlytics, shows the login form
 * only when no phone number is stored, and plays the splash animation. finishSplash hides the
 * splash and, if a number is stored, moves on to the rules screen or the main screen. Otherwise
 * login validates the typed number, checks the network and hands the number to UserHelper.signUp
 * with a LoginTelCallback. When offline it queues code 0, and onCodes answers each 0 by calling
 * login again.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import co.ronash.pushe.Pushe;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.state.AppConfig;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;
import com.fenvodor.chimidonigame.game.ui.info.HtmlInfoActivity;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class LoginGetTelActivity extends BaseTapsellActivity {

    /**
     * Created only in login once the network check succeeds, so it stays null until then;
     * onLoginFailed and openLoginCode test for null before dismissing it.
     */
    private ProgressDialog progressDialog;
    EditText cellNumberInput;
    Button loginButton;
    ConstraintLayout splashHolder;
    TextView versionName;
    ImageView splashImage;
    TextView rulesButton;
    ScrollView loginHolder;
    /**
     * Stays false in debug mode, because showLoginIfNoPhone only reads the stored number outside
     * debug mode. It decides whether the login form is shown and whether finishSplash navigates
     * onward.
     */
    private boolean hasPhoneNumber = false;

    public LoginGetTelActivity() {
        super("Splash");
    }

    // Clears stored data left by builds older than this one
    private void upgradeStorage() {
        // A stored version of 1000028 is cleared and then set to 1000029, while 1000029 or higher
        // is left alone. setupStartup runs this before showLoginIfNoPhone, so the phone check
        // reads the data after any clearing.
        if (1000029 > session.getDataVersion()) {
            session.clearData();
            session.setDataVersion(1000029);
        }
    }

    private void showLoginIfNoPhone() {
        if (!AppConfig.debugMode) {
            // An empty stored number counts as no phone, which leaves the login form visible.
            hasPhoneNumber = !session.getPhoneNumber().equals("");
        }
        ViewAnimations.setShown(loginHolder, !hasPhoneNumber);
    }

    final void finishSplash() {
        // With no stored phone this only hides the splash, leaving the login form on screen. With
        // a phone, the isShowRules preference chooses between the rules screen and the main
        // screen.
        dispatcher.runOnUiThread(() -> {
            logger.log("onSplashEnded");
            ViewAnimations.hide(splashHolder);
            if (hasPhoneNumber) {
                AppPreferences prefs = new AppPreferences(this);
                if (prefs.isShowRules())
                    showRules();
                else
                    openMainActivity(this);
            }

        });
    }


    private void runSplashAnimation() {
        dispatcher.runOnUiThread(() -> {
            // The image fades in over 1000 ms after a 1000 ms delay. The holder starts fading out
            // at 3000 ms and is fully faded at about 3500 ms, and LoginTelAnimationListener
            // receives the events of that fade-out.
            splashImage.setAlpha(0f);
            logger.log("runSplash", "rising animation is run");
            splashImage.animate().alpha(1f).setDuration(1000).setStartDelay(1000).start();

            splashHolder.setAlpha(1f);
            logger.log("runSplash", "falling animation is run");
            splashHolder.animate().alpha(0f).setDuration(500).setStartDelay(3000).setListener(new LoginTelAnimationListener(this)).start();
        });

    }

    private void setupStartup() {
        // The order matters: the views must be set up before showLoginIfNoPhone and the animation
        // touch them, and upgradeStorage must run before the phone check.
        upgradeStorage();
        setupViews();
        initPushe();
        initCrashlytics();
        showLoginIfNoPhone();
        runSplashAnimation();
    }

    private void initCrashlytics() {
        dispatcher.runInBackground("Crashlytics").runOnUiThread(() -> Fabric.with(this, new Crashlytics()));
    }

    private void setupLoginButton() {
        loginButton.setOnClickListener(view -> login());
    }

    private void initPushe() {
        dispatcher.runInBackground("Pushe").runOnUiThread(() -> Pushe.initialize(this, true));
    }

    private void setupRulesText() {
        SpannableString ss = new SpannableString("\u0628\u0627 \u0648\u0631\u0648\u062f \u0648 \u062b\u0628\u062a \u0646\u0627\u0645 \u0628\u0627 \u06a9\u0644\u06cc\u0647 \u0634\u0631\u0627\u06cc\u0637 \u0648 \u0642\u0648\u0627\u0646\u06cc\u0646 \u0628\u0627\u0632\u06cc\u200c\u0646\u0627\u0645\u0647 \u0645\u0648\u0627\u0641\u0642\u062a \u06a9\u0631\u062f\u0647\u200c\u0627\u06cc\u062f.");
        // Highlight the terms part of the sentence
        ss.setSpan(new UnderlineSpan(), 26, 50, 0);
        // This uses the same 26 to 50 range as the underline, with the end index exclusive. Both
        // ranges are character offsets into the literal above, so they must be updated if that
        // text changes.
        ss.setSpan(new ForegroundColorSpan(0xFF0563C1), 26, 50, 0);
        rulesButton.setText(ss);
        rulesButton.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showVersionName() {
        ViewAnimations.show(splashHolder);
        // This yields "v 1.0.29". The text is written here separately from the data version number
        // in upgradeStorage.
        versionName.setText(String.format("v %s", "1.0.29"));
    }

    private void setupViews() {
        showVersionName();
        setupRulesText();
        setupLoginButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log("onCreate", "is called.");
        setContentView(R.layout.activity_login1_tel);
        // This must follow setContentView so the views exist. It fills the package-private view
        // fields through LoginGetTelActivity_ViewBinding, and setupStartup relies on them.
        ButterKnife.bind(this);
        setupStartup();
    }

    public void showRules() {
        dispatcher.runOnUiThread(() -> {
            // openMainActivity is passed as the rules screen's callback. Finishing here removes
            // this screen from the back stack.
            startActivity(HtmlInfoActivity.createIntent(this, R.string.rules_info, this::openMainActivity));
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
        });
    }


    /**
     * In debug mode validation and the network check are skipped, and the code screen opens
     * directly.
     */
    public void login() {
        logger.log("login", "Login");
        logLogin();
        if (AppConfig.debugMode)
            openLoginCode();
        else {
            if (!isPhoneNumberValid()) {
                onLoginFailed();
                return;
            }


            // The result may arrive off the UI thread, so the view changes are posted through the
            // dispatcher. When offline, code 0 is queued and onCodes later retries login.
            networkUtil.isNetworkConnected(this, connected -> {
                if (connected) {
                    dispatcher.runOnUiThread(() -> {
                        // This blocks repeated sign-up requests while one is pending.
                        // onLoginFailed re-enables the button.
                        loginButton.setEnabled(false);

                        progressDialog = new ProgressDialog(this,
                                R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u062b\u0628\u062a \u0634\u0645\u0627\u0631\u0647...");
                        progressDialog.show();
                    });
                    String number = cellNumberInput.getText().toString();
                    UserHelper.getInstance(this).signUp(number, new LoginTelCallback(this));
                } else queueCode(0);
            });


        }
    }

    public void onLoginFailed() {
        dispatcher.runOnUiThread(() -> {
            if (progressDialog != null)
                progressDialog.dismiss();
            Toast.makeText(this, "\u0648\u0631\u0648\u062f\u060c \u0646\u0627\u0645\u0648\u0641\u0642", Toast.LENGTH_LONG).show();

            loginButton.setEnabled(true);
        });
    }

    public void openLoginCode() {

        dispatcher.runOnUiThread(() -> {
            if (progressDialog != null)
                progressDialog.dismiss();
            Intent intent = new Intent(this, LoginGetCodeActivity.class);
            // The typed number reaches the code screen under the "TELEPHONE" extra.
            intent.putExtra("TELEPHONE", cellNumberInput.getText().toString());
            startActivityForResult(intent, 0);
            hideKeyboard(cellNumberInput);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
    }

    /**
     * Only length and prefix are checked. For example, "0912345678" has 10 characters and gets the
     * length error, "19123456789" gets the prefix error, and "09123456789" is valid. A valid
     * number also clears any earlier error on the field.
     */
    public boolean isPhoneNumberValid() {
        try {
            boolean valid = false;
            String number = cellNumberInput.getText().toString();
            if (number.isEmpty() || number.length() != 11)
                cellNumberInput.setError("\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0631\u0627 \u0635\u062d\u06cc\u062d \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
            else {
                if (!number.substring(0, 2).equals("09"))
                    cellNumberInput.setError("\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0628\u0627\u06cc\u062f \u0628\u0627 \u06f0\u06f9 \u0634\u0631\u0648\u0639 \u0634\u0648\u062f");
                else {
                    valid = true;
                    cellNumberInput.setError(null);
                }
            }

            return valid;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The activity parameter can be the rules screen, which calls this back, so that activity is
     * the one started from and finished. The keyboard and transition still use this screen.
     */
    public void openMainActivity(Activity activity) {
        dispatcher.runOnUiThread(() -> {
            activity.startActivity(new Intent(activity, MainActivity.class));
            hideKeyboard(cellNumberInput);
            activity.finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
        });
    }

    @Override
    public void onCodes(List<Integer> codes) {
        super.onCodes(codes);
        // Every 0 in the list triggers its own login call, so duplicate zeros repeat the attempt.
        for (Integer code : codes) {
            if (code.intValue() == 0)
                login();
        }

    }
}
