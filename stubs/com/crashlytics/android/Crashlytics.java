// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which Maven Central does not
// serve. The kit Fabric.with starts: it records uncaught exceptions in logcat before the default
// handler runs.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public Crashlytics() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashReporter) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(previous));
    }

    private static final class CrashReporter implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler next;

        CrashReporter(Thread.UncaughtExceptionHandler next) {
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Only logs the crash, unlike Crashlytics, which sends a crash report to its service.
            Log.e("Crashlytics", "Crash in " + thread.getName(), throwable);
            if (next != null) {
                next.uncaughtException(thread, throwable);
            }
        }
    }
}
