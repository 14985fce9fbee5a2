/*
 * Base for dialogs drawn inside an activity, each made of a backdrop, an optional overlay and a
 * dialog view, all inflated into the activity's content through a DialogHost. A subclass calls
 * attachTo, binds its views, then calls resetViews so the dialog starts hidden and scaled to zero.
 * show and hideAnimated flip isShowing at once, then post the view work to the UI thread, where
 * the dialog view scales and fades between 0 and 1. hide skips the animation. Because of the
 * isShowing check, a repeated show or hide does nothing.
 */
package com.fenvodor.chimidonigame.game.ui.base;

import android.view.View;
import android.view.ViewGroup;

import com.fenvodor.chimidonigame.game.util.Logger;
import com.fenvodor.chimidonigame.game.util.network.NetworkCallback;
import com.fenvodor.chimidonigame.game.util.runner.Runner;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;

public abstract class BaseDialog {

    public DialogHost host;

    protected Logger logger;
    protected View backdrop, dialogView, overlay;
    /**
     * Length in milliseconds of each scale and fade animation.
     */
    protected long animDuration = 200;

    /**
     * Flipped synchronously by show and hide before any posted UI work runs, so it reflects the
     * requested state rather than what is currently on screen.
     */
    private boolean isShowing = false;

    protected BaseDialog() {
        // getDialogClass is called from this constructor before subclass fields are initialised,
        // so implementations must return a constant.
        logger = new Logger(getDialogClass());
    }

    // a == 0 animates the dialog in, a == 1 animates it out
    private void animateDialog(int a, DismissCallback callback) {
        host.postUi(() -> {
            // The start values are set before animating, so the view jumps to its start: with a =
            // 0 it goes from invisible and zero size to full, and with a = 1 from full to zero.
            dialogView.setAlpha(a);
            dialogView.setScaleX(a);
            dialogView.setScaleY(a);
            dialogView.animate()
                    .scaleX(1 - a)
                    .scaleY(1 - a)
                    .alpha(1 - a)
                    .setDuration(animDuration)
                    .setListener(new DialogAnimationListener(BaseDialog.this, callback))
                    .start();
            if (overlay != null) {
                overlay.setAlpha(a);
                overlay.animate().alpha(1 - a).setDuration(animDuration).start();
            }
        });
    }

    public void showDelayed(long delay) {
        host.postUiDelayed(this::show, delay);
    }

    protected void attachTo(DialogHost h, int res) {
        host = h;
        // The inflated layout is added over the activity's existing content and fills the whole
        // screen.
        h.addContent(res, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (isShowing) {
            isShowing = false;
            // The backdrop disappears without animating the dialog view, so that view keeps
            // whatever scale and alpha it had.
            host.postUi(() -> ViewAnimations.hide(backdrop));
        }
    }

    public void hideAnimated() {
        if (isShowing) {
            isShowing = false;
            // The backdrop is hidden only after the fade-out finishes or is cancelled, unless show
            // has run again meanwhile (its fade-in cancels the fade-out).
            animateDialog(1, () -> host.postUi(() -> {
                if (!isShowing) ViewAnimations.hide(backdrop);
            }));
        }
    }

    public boolean getShowing() {
        return isShowing;
    }

    protected abstract Class getDialogClass();

    protected void resetViews() {
        ViewAnimations.hide(backdrop);
        // Unlike animateDialog, this step has no null check on overlay, so any subclass that calls
        // resetViews must bind overlay first.
        overlay.setAlpha(0);
        dialogView.setScaleX(0);
        dialogView.setScaleY(0);
    }

    public void show() {
        logger.logParams("show", new Object[]{"isShowing", isShowing});
        if (!isShowing) {
            isShowing = true;
            host.postUi(() -> ViewAnimations.show(backdrop));
            // No callback is given, so the end of the show animation triggers nothing.
            animateDialog(0, null);
        }
    }

    public interface DialogHost {
        <T extends View> T findView(int id);

        Runner getDispatcher();

        void addContent(int resource, ViewGroup.LayoutParams params);

        void checkNetwork(NetworkCallback network);

        void postUi(Runner.Task task);

        void postUiDelayed(Runner.Task task, float delay);

        BaseTapsellActivity getActivity();
    }

    interface DismissCallback {
        void run();
    }

}
