// Stand-in for Fabric (io.fabric.sdk.android:fabric), which Maven Central does not serve. Starts the
// kits it is given once for the application.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final List<Object> kits = new ArrayList<>();

    private Fabric(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric(context);
        }
        for (Object kit : kits) {
            if (!singleton.kits.contains(kit)) {
                singleton.kits.add(kit);
                // This stub only logs each kit, where Fabric initializes it.
                Log.d("Fabric", "Initializing " + kit.getClass().getSimpleName() + " for " + singleton.context.getPackageName());
            }
        }
        return singleton;
    }
}
