// Stand-in for the Pushe push SDK (co.ronash.pushe), which Maven Central does not serve. Records that
// push was initialised for the application.
package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

public final class Pushe {

    private static String initializedFor;

    private Pushe() {
    }

    public static synchronized void initialize(Context context, boolean showDialog) {
        if (initializedFor == null) {
            initializedFor = context.getApplicationContext().getPackageName();
            Log.d("Pushe", "initialized for " + initializedFor + ", showDialog=" + showDialog);
        }
    }
}
