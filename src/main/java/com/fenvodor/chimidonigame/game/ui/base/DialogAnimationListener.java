/*
 * Turns Android animator events into a single run of a BaseDialog.DismissCallback, firing when the
 * dialog animation ends or is cancelled. A null callback, as show passes, turns every event into a
 * no-op.
 */
package com.fenvodor.chimidonigame.game.ui.base;

import android.animation.Animator;

class DialogAnimationListener implements Animator.AnimatorListener {

    final BaseDialog dialog;
    final BaseDialog.DismissCallback callback;
    // A cancelled animation reports cancel and then end; the callback runs for the first only.
    private boolean done;

    DialogAnimationListener(BaseDialog dialog, BaseDialog.DismissCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null && !done) {
            // done is set before the callback runs, so the end event that follows a cancel finds
            // it true and does nothing.
            done = true;
            callback.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (callback != null && !done) {
            done = true;
            callback.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
