/*
 * Shows, hides, fades, scales, bounces and shakes Android views. Shown-state changes go through
 * animate, which picks scale and interpolator effects from a bit mask (1 scaleX, 2 scaleY, 4
 * bounce), always animates alpha, and hands visibility to ShowHideListener, which calls back into
 * show and resetForAnimation here.
 */
package com.fenvodor.chimidonigame.game.util.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.fenvodor.chimidonigame.game.util.DisplayUtils;
import com.fenvodor.chimidonigame.game.util.Logger;

/**
 * Improves view with extension methods
 */

public class ViewAnimations {

    private final static Logger log = new Logger("ViewExt");

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }


    /**
     * Sets the view to the start state of a show: gone, alpha 0, and scale 0 on each axis whose
     * flag is set.
     */
    static void resetForAnimation(View view, int flags) {
        hide(view);
        if (hasFlag(flags, 1)) {
            view.setScaleX(0);
        }
        if (hasFlag(flags, 2)) {
            view.setScaleY(0);
        }
        view.setAlpha(0);
    }

    public static void showBounceNoDelay(View view) {
        showBounce(view, 0);
    }

    public static void showBounce(View view, long delay) {
        log.debug("showBounceAnimation");
        // Integer.MAX_VALUE sets every bit, turning on scaleX, scaleY and the bounce interpolator;
        // the reset gives alpha 0, so animate's guard lets the show run.
        int flags = Integer.MAX_VALUE;
        resetForAnimation(view, flags);
        animate(view, true, delay, flags, 1500);
    }

    public static void setShownAnimated(View view, boolean show) {
        animateShown(view, show, 0L);
    }

    public static void setShown(View view, boolean show) {
        if (show)
            show(view);
        else
            hide(view);
    }

    public static void fadeShown(View view, boolean show) {
        fadeShownWithDelay(view, show, 0);
    }

    public static void fadeShownWithDelay(View view, boolean show, long delay) {
        // Flag 2 animates scaleY along with alpha.
        animate(view, show, delay, 2);
    }

    public static void animateShown(View view, boolean show, long delay) {
        // every flag except the bounce flag (4)
        animate(view, show, delay, 2147483643);
    }


    public static void animate(View view, boolean show, long delay, int flags, long... duration) {
        log.debug("showAnimation", "alpha", view.getAlpha(), "show", show);

        // Skips requests that would change nothing: alpha 0 with show false is already hidden, and
        // any non-zero alpha with show true counts as shown, so a view at alpha 0.5 is not faded
        // up.
        if (view.getAlpha() == 0 ^ show)
            return;

        // The same 0 or 1 target also serves as the scale target.
        float alpha = show ? 1 : 0;

        ViewPropertyAnimator animator = view.animate();

        if (hasFlag(flags, 1)) {
            animator = animator.scaleX(alpha);
        }

        if (hasFlag(flags, 2)) {
            animator = animator.scaleY(alpha);
        }

        if (hasFlag(flags, 4)) {
            animator = animator.setInterpolator(new BounceInterpolator());
        }

        // Only the first extra duration, in milliseconds, is used; without one the animation lasts
        // 150 ms.
        long animationDuration = 150;
        if (duration.length != 0)
            animationDuration = duration[0];

        log.debug("showAnimation", "ScaleX", hasFlag(flags, 1),
                "ScaleY", hasFlag(flags, 2),
                "Bounce", hasFlag(flags, 4),
                "duration", animationDuration, "alpha", view.getAlpha(), "show", show, "delay", delay);

        animator.alpha(alpha)
                .setDuration(animationDuration)
                .setStartDelay(delay)
                .setListener(new ShowHideListener(show, view, flags))
                .start();
    }

    private static boolean hasFlag(int flags, int flag) {
        // True only when every bit of flag is set in flags.
        return (flags & flag) == flag;
    }

    public static void shake(View view) {
        float distance = DisplayUtils.dpToPx(6);
        // The angle runs from 0 to 10π, which gives five full sine swings of up to 6 dp to each
        // side over 500 ms and ends near zero offset.
        float frequency = 31.415926F;
        int duration = 500;

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.addUpdateListener(animation -> view.setTranslationX((float) (distance * Math.sin((float) animation.getAnimatedValue() * frequency))));
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Unlike hide, INVISIBLE keeps the view's layout space.
     */
    public static void invisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }
}
