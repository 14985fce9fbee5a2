// Stand-in for the Adjust SDK's Adjust entry point (com.adjust.sdk:adjust-android), not used from
// Maven Central here. Writes the tracked events to logcat.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        // Only logs the token, unlike Adjust, which sends the event to its servers.
        Log.d("Adjust", "trackEvent " + event.eventToken);
    }
}
