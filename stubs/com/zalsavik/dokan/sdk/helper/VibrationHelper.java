// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// a short haptic pulse asked for by the payment page.
package com.zalsavik.dokan.sdk.helper;

import android.content.Context;
import android.os.Vibrator;

public final class VibrationHelper {
    private static final long PULSE_MS = 50;

    private VibrationHelper() {
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(PULSE_MS);
        }
    }
}
