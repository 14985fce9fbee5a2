// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk:tapsell-sdk-android), which Maven Central does
// not serve. requestAd answers like a network SDK: later, on the main looper, with a new rewarded
// ad for the zone (or onNoNetwork when the device is offline).
package ir.tapsell.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class Tapsell {

    /** The zone used when a request names none. */
    static final String DEFAULT_ZONE = "default";

    static volatile TapsellRewardListener rewardListener;

    private Tapsell() {
    }

    public static void setRewardListener(TapsellRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options, TapsellAdRequestListener listener) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        final String zone = zoneId == null ? DEFAULT_ZONE : zoneId;
        Log.d("Tapsell", "requestAd zone " + zone + " (cache type " + options.cacheType + ")");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!online) {
                listener.onNoNetwork();
                return;
            }
            // This stub never calls onError or onNoAdAvailable, which Tapsell can.
            listener.onAdAvailable(new TapsellAd(UUID.randomUUID().toString(), zone, true));
        });
    }
}
