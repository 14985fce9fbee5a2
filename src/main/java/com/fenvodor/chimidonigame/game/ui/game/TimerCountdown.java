/*
 * Passes ticks to the controller only while its progress is shown, and always passes the finish on
 * as the controller's timeout.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import android.os.CountDownTimer;

class TimerCountdown extends CountDownTimer {

    final TimerController owner;

    TimerCountdown(TimerController owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.onTimeout();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.showProgress)
            owner.updateTime(millisUntilFinished);
    }
}
