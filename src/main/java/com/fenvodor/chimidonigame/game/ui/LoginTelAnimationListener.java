/*
 * Animation listener that hands control back to LoginGetTelActivity: it ignores start and repeat
 * and calls finishSplash when the animation ends or is cancelled.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.animation.Animator;

class LoginTelAnimationListener implements Animator.AnimatorListener {
    final LoginGetTelActivity activity;

    LoginTelAnimationListener(LoginGetTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        activity.finishSplash();
    }

    /**
     * Cancelling also calls finishSplash, so the splash still moves on when the animation is
     * interrupted.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        activity.finishSplash();
    }
}
