// Stand-in for Google Firebase Analytics (com.google.firebase:firebase-analytics), which Maven
// Central does not serve. Writes the events the app logs (name and parameters) to logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";
        public static final String VIEW_ITEM = "view_item";

        private Event() {
        }
    }

    private static FirebaseAnalytics instance;

    private final String packageName;

    private FirebaseAnalytics(Context context) {
        packageName = context.getApplicationContext().getPackageName();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Only logs to logcat; Firebase Analytics would queue and upload the event.
        Log.d("FA", packageName + " logEvent " + name + (params == null ? "" : " " + params));
    }
}
