package com.fenvodor.chimidonigame.game.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {
    public static float dpToPx(float dp) {
        // Uses system resources, so no Context is needed. For example, 16 dp at density 2.0 gives
        // 32.0 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        // Width in the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The live video fills the screen's height; its width follows the video's aspect ratio.
     */
    public static int getPlayerHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
