/*
 * Converts density-independent (dp) and scale-independent (sp) sizes to pixels by multiplying by
 * the density values in the given resources' display metrics.
 */
package ir.tapsell.sdk.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtils {

    public static float dpToPx(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // The extra 0.5 makes a later cast to int round to the nearest pixel instead of down: 3dp
        // at density 1.5 gives 4.5 + 0.5 = 5.0, which truncates to 5 rather than 4.
        return dp * scale + 0.5f;
    }

    public static float dipToPixels(Resources resources, float dipValue) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public static float spToPx(Resources resources, float sp) {
        return sp * resources.getDisplayMetrics().scaledDensity;
    }
}
