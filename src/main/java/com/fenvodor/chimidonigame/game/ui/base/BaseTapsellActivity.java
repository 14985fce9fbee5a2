/*
 * Base activity that sets up analytics, session preferences, a UI dispatcher and two dialogs,
 * loading and no-network, and runs a rewarded-ad flow through the Tapsell SDK. requestCoinAd sets
 * isLoading, shows the loading dialog and requests an ad. TapsellRequestListener shows the ad when
 * one is available or requests again, and TapsellShowListener clears the loading flag when the ad
 * closes. A successful reward claims coins from the server, or, with no network, queues code 1000
 * on the no-network dialog, whose OK button hands the codes back to onCodes for a retry. The
 * dialogs are created in setContentView, so they exist only after a subclass sets its layout.
 */
package com.fenvodor.chimidonigame.game.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;
import com.fenvodor.chimidonigame.game.util.Logger;
import com.fenvodor.chimidonigame.game.util.network.NetworkUtil;
import com.fenvodor.chimidonigame.game.util.runner.Runner;
import com.google.firebase.analytics.FirebaseAnalytics;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellShowOptions;

import java.util.List;
import java.util.Objects;

@SuppressLint("Registered")
public class BaseTapsellActivity extends AppCompatActivity implements NoNetworkDialog.PendingCodesListener {

    public Runner dispatcher;
    public AppPreferences session;
    public Logger logger;
    protected String screenName;
    protected NetworkUtil networkUtil = NetworkUtil.getInstance();
    protected LoadingDialog loadingDialog;
    protected BaseDialog.DialogHost dialogHost;
    private NoNetworkDialog noNetworkDialog;
    private FirebaseAnalytics analytics;
    private boolean isPaused = false;
    /**
     * Holds the last reward result reported by the SDK listener; TapsellShowListener passes it on
     * when the ad closes.
     */
    boolean rewarded = false;

    /**
     * Blocks a second requestCoinAd while one is in progress; resetLoading and markPaused clear
     * it.
     */
    private boolean isLoading = false;

    public BaseTapsellActivity() {
        // Defaults to the runtime subclass name, which prefixes every click and raw-event value.
        screenName = getClass().getSimpleName();
    }

    protected BaseTapsellActivity(String name) {
        screenName = name;
    }

    private void claimCoins() {
        // The network check is asynchronous, and with no connection code 1000 is queued, which
        // also shows the no-network dialog.
        networkUtil.isNetworkConnected(this, connected -> {
            if (connected) {
                UserHelper.getInstance(this).claimTapsellCoins(new TapsellCoinCallback(this));
            } else {
                queueCode(1000);
            }
        });
    }

    private void logScreenView() {
        Bundle bundle = new Bundle();
        bundle.putString("value", screenName);
        logEvent(bundle, FirebaseAnalytics.Event.VIEW_ITEM);
    }

    private String getSessionUserId() {
        return new AppPreferences(this).getToken();
    }

    private void initSession() {
        session = new AppPreferences(this);
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(dialogHost);
    }

    private void initNoNetworkDialog() {
        noNetworkDialog = new NoNetworkDialog(dialogHost, this);
    }

    private void registerRewardListener() {
        Tapsell.setRewardListener((myAdEvent, rewardSuccess) -> {
            // The flag is set on every report, success or not, so a failed view clears an earlier
            // reward.
            rewarded = rewardSuccess;
            logger.logParams("Tapsell.setRewardListener.onAdShowFinished", new Object[]{"ad.isRewardedAd()", myAdEvent.isRewardedAd(), "completed", rewardSuccess});
            if (rewardSuccess) {
                logger.log("Tapsell.addTapsellCoin", "is called.");
                claimCoins();
                // Saved only after a successful reward, so isAdCoolingDown depends on this time
                // stamp.
                session.saveTapsellTimeManager();
            }
        });
    }

    private void initDialogHost() {
        dialogHost = new DialogHostAdapter(this);
    }

    private void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
    }

    private void logEvent(Bundle bg, String eName) {
        analytics.logEvent(eName, bg);
    }

    /**
     * Static bridge that lets TapsellRequestListener reach the private showAd.
     */
    static void showLoadedAd(BaseTapsellActivity activity, TapsellAd ad) {
        activity.showAd(ad);
    }

    private void showAd(TapsellAd tapsellAd) {
        // When the activity is marked paused the available ad is dropped, and this method leaves
        // the loading dialog up.
        if (isPaused) return;
        dispatcher.runOnUiThread(() -> {
            hideLoading();
            TapsellShowOptions tops = new TapsellShowOptions();
            // Back is disabled in the show options, so the back button cannot close the ad.
            tops.setBackDisabled(true);
            tapsellAd.show(this, tops, new TapsellShowListener(BaseTapsellActivity.this));
        });
    }

    private void requestAd(String zoneId) {
        TapsellAdRequestOptions requestOptions = new TapsellAdRequestOptions();
        requestOptions.setCacheType(1);
        // The loading dialog stays up until showAd hides it, or markPaused/hideDialogs do.
        showLoading();
        Tapsell.requestAd(this, zoneId, requestOptions, new TapsellRequestListener(BaseTapsellActivity.this));
    }

    public void hideKeyboard(EditText editText) {
        // Any failure, including a missing input service caught through requireNonNull, is
        // swallowed, so the call quietly does nothing.
        try {
            InputMethodManager in = ((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE)));
            in.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception ignore) {

        }
    }

    protected void queueCode(Integer code) {
        noNetworkDialog.addCode(code);
    }

    @Override
    public void onCodes(List<Integer> codes) {
        for (Integer code : codes) {
            // 1000: retry claiming the reward coins once the network is back
            if (code == 1000) {
                claimCoins();
            }
        }
    }

    public void showKeyboard(EditText editText) {
        try {
            InputMethodManager in = ((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE)));
            in.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ignore) {

        }
    }

    /**
     * This base version ignores rewarded and only clears the loading flag, which lets
     * requestCoinAd run again.
     */
    protected void resetLoading(boolean rewarded) {

        isLoading = false;
    }

    public void logClick(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("value", screenName + "." + name);
        logEvent(bundle, "Click");
    }

    protected void logRawEvent(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("value", screenName + "." + name);
        logEvent(bundle, "RawEvent");
    }

    protected void requestAdFor(String zoneId) {
        // A paused activity makes no request, and the same check ends the retry chain from
        // TapsellRequestListener, which calls back into this method.
        if (isPaused) return;
        requestAd(zoneId);
        // The reward listener is registered again on every request, including each retry.
        registerRewardListener();
    }

    public void onAdIdReady(String adId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is built first because the dialogs that setContentView creates need it. Its
        // dispatcher is read only when a task is posted, so creating the dispatcher afterwards is
        // enough.
        initDialogHost();
        logger = new Logger(this);
        dispatcher = new Runner(this);
        initAnalytics();
        logScreenView();
        initSession();
    }

    protected void markPaused() {
        // Pausing also clears isLoading so that a later requestCoinAd is not blocked;
        // requestCoinAd clears isPaused in turn.
        isPaused = true;
        isLoading = false;
    }

    protected void hideDialogs() {
        loadingDialog.hide();
        noNetworkDialog.hide();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both dialogs inflate into the content view, so they can exist only after a layout is
        // set, and each setContentView call builds a new pair.
        initLoadingDialog();
        initNoNetworkDialog();
    }

    protected void hideLoading() {
        loadingDialog.hideAnimated();
    }

    protected boolean isAdCoolingDown() {
        // Asks the time manager, saved after the last successful reward, whether its window is
        // still valid.
        return session.getTapsellTimeManager().isValid();
    }

    protected void logLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("value", getSessionUserId());
        logEvent(bundle, FirebaseAnalytics.Event.LOGIN);
    }

    protected void logSignOut() {
        Bundle bundle = new Bundle();
        bundle.putString("value", getSessionUserId());
        logEvent(bundle, "SignOut");
    }

    protected void logSignUp() {
        Bundle bundle = new Bundle();
        bundle.putString("value", getSessionUserId());
        logEvent(bundle, FirebaseAnalytics.Event.SIGN_UP);
    }

    protected void requestCoinAd() {
        if (isLoading) return;
        isLoading = true;
        // Clearing isPaused here lets an explicit request go ahead even after markPaused.
        isPaused = false;
        requestAdFor(null);
    }

    protected void showLoading() {
        loadingDialog.show();
    }
}
