// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk:tapsell-sdk-android), which Maven Central does
// not serve: one loaded rewarded ad. show() plays it through on the main looper: the ad opens, is
// watched to the end (the reward listener hears completed = true) and closes. An ad shows once.
package ir.tapsell.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TapsellAd {

    private final String id;
    private final String zoneId;
    private final boolean rewardedAd;
    private boolean shown;

    TapsellAd(String id, String zoneId, boolean rewardedAd) {
        this.id = id;
        this.zoneId = zoneId;
        this.rewardedAd = rewardedAd;
    }

    public boolean isRewardedAd() {
        return rewardedAd;
    }

    public void show(Context context, TapsellShowOptions options, TapsellAdShowListener listener) {
        if (shown) {
            Log.w("Tapsell", "ad " + id + " of zone " + zoneId + " was already shown");
            return;
        }
        shown = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) listener.onOpened(this);
            Log.d("Tapsell", "showing ad " + id + " of zone " + zoneId + " (back disabled: " + options.backDisabled + ")");
            main.post(() -> {
                TapsellRewardListener rewardListener = Tapsell.rewardListener;
                // Always true here, where Tapsell reports whether the user watched to the end.
                if (rewardListener != null) rewardListener.onAdShowFinished(this, true);
                if (listener != null) listener.onClosed(this);
            });
        });
    }
}
