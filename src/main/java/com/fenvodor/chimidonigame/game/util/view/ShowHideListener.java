/*
 * Ties a view's visibility to an animation's lifecycle. A show makes the view visible as soon as
 * it starts, and a hide, whether finished or cancelled, returns the view to its reset state.
 */
package com.fenvodor.chimidonigame.game.util.view;

import android.animation.Animator;
import android.view.View;

/**
 * Sets visibility around a show or hide animation; flags holds the animation flags passed
 * to resetForAnimation.
 */
final class ShowHideListener implements Animator.AnimatorListener {
    final View view;
    final boolean show;
    final int flags;

    ShowHideListener(boolean show, View view, int flags) {
        this.show = show;
        this.view = view;
        this.flags = flags;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (show)
            ViewAnimations.show(view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Resetting leaves the view GONE, with alpha 0 and, per flags, scale 0, so the next show
        // animates up from nothing.
        if (!show)
            ViewAnimations.resetForAnimation(view, flags);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (!show)
            ViewAnimations.resetForAnimation(view, flags);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        //NOP
    }
}
