/*
 * Drives the on-screen round countdown. startTimer posts a TimerCountdown that ticks every 10 ms;
 * updateTime shows whole seconds and raises the two-second warning; onTimeout hides the views and
 * notifies the callback. showProgress, set by setTimerVisible, is shared with TimerCountdown and
 * gates both the tick updates and the timeout banner. running records that a countdown was started
 * and not yet cancelled. Every view change goes through host.postUi.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.base.BaseDialog;
import com.fenvodor.chimidonigame.game.util.Logger;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class TimerController {
    private Logger logger = new Logger("TimerController");
    private TextView timerText;
    private TextView timeoutText;
    private CircularProgressBar progressBar;
    private TimerCallback callback;
    private CountDownTimer countDownTimer;
    private boolean running=false;
    boolean showProgress;

    private BaseDialog.DialogHost host;

    TimerController(BaseDialog.DialogHost host, TimerCallback callback) {
        this.host = host;
        this.callback = callback;
        timerText = (TextView) host.findView(R.id.timerText);
        timeoutText = (TextView) host.findView(R.id.timeoutText);
        progressBar = (CircularProgressBar) host.findView(R.id.timerProgressBar);
    }


    void updateTime(long millisecond) {
        // Integer division floors, so 2999 ms reads 2 and the warning fires on every tick from
        // 2999 down to 2000 ms.
        long sec = millisecond/1000L;
        logger.log("setTime", "time", millisecond, "sec",sec);
        if (sec == 2) {// two seconds left
            callback.onTwoSecondsLeft();
        }
        host.postUi(() -> timerText.setText(String.valueOf(sec)));
    }

    final void onTimeout() {
        hideTimer();
        // The timeout banner appears only when the countdown was visible.
        if (showProgress) {
            host.postUi(() -> ViewAnimations.showBounce(timeoutText, 500));
        }
        // Clears running before the callback runs, so hideIfRunning and showIfRunning treat the
        // timer as stopped from then on.
        cancelTimer();
        callback.onTimeout();
    }
    void hideTimer(){
        host.postUi(() -> {
            ViewAnimations.hide(timerText);
            ViewAnimations.invisible(progressBar);
            ViewAnimations.hide(timeoutText);
        });
    }

    void setTimerVisible(boolean visible) {
        this.showProgress = visible;
        if(visible) {
            host.postUi(() -> {
                ViewAnimations.show(timerText);
                ViewAnimations.show(progressBar);
            });
        }
    }

    public void startTimer(float delaySeconds) {
        if(delaySeconds<=0.f)
            return;
        running=true;
        host.postUi(() -> {
            // The cast applies to delaySeconds before the multiplication, so fractions are
            // dropped: 3.7 gives 3000 ms.
            countDownTimer = new TimerCountdown(this, (long) delaySeconds * 1000, 10);
            countDownTimer.start();
            if (showProgress) {
                progressBar.setProgress(100f);
                // The bar animates over 10000 ms whatever delaySeconds is.
                progressBar.setProgressWithAnimation(0f, 10000);
            }
        });
    }

    public void hideIfRunning() {
        if(running)
            hideTimer();
    }

    public void showIfRunning() {
        if(running)
            setTimerVisible(showProgress);
    }

    /**
     * Works before any start because countDownTimer is null-checked.
     */
    void cancelTimer() {
        running=false;
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

}
