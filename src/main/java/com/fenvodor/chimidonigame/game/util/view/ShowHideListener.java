package com.fenvodor.chimidonigame.game.util.view;

import android.animation.Animator;
import android.view.View;

/**
 * Sets visibility around a show or hide animation; endVisibility holds the animation flags passed
 * to resetForAnimation.
 */
final class ShowHideListener implements Animator.AnimatorListener {
    final View view;
    final boolean show;
    final int endVisibility;

    ShowHideListener(boolean show, View view, int endVisibility) {
        this.show = show;
        this.view = view;
        this.endVisibility = endVisibility;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Showing makes the view visible at the start so the fade-in can be seen.
        if (show)
            ViewAnimations.show(view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!show)
            ViewAnimations.resetForAnimation(view, endVisibility);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled hide still resets the view so it does not stay half visible.
        if (!show)
            ViewAnimations.resetForAnimation(view, endVisibility);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        //NOP
    }
}
