/*
 * Checks connectivity through one shared NetworkUtil and reports the answer to a NetworkCallback.
 * A failed first check schedules one retry through a Runner built with no activity. That Runner's
 * background runner runs the retry inside an AsyncTask, so a delayed answer arrives off the
 * calling thread, while an immediate success is reported on the caller's thread.
 */
package com.fenvodor.chimidonigame.game.util.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvodor.chimidonigame.game.util.Logger;
import com.fenvodor.chimidonigame.game.util.runner.Runner;

/**
 * Check the network connection
 */

public class NetworkUtil {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static NetworkUtil instance;
    private Runner runner = new Runner(null);
    private Logger log = new Logger("NetworkUtil");

    public static NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }

        return instance;
    }

    /**
     * Reports through the callback whether the network is connected.
     * When it is not, checks once more after one second before reporting false.
     */
    public void isNetworkConnected(Activity activity, final NetworkCallback delegate, Boolean... isRetry) {
        log.debug("isNetworkConnected");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        // Without a ConnectivityManager, result stays false and the check falls through to the
        // retry path.
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            result = activeNetwork != null && activeNetwork.isConnected();
        }

        if (result) {
            delegate.onResult(true);
            return;
        }

        // The scheduled call passes true, so each outside call, which passes no isRetry argument,
        // gets at most one retry.
        if (isRetry.length == 0 || !isRetry[0]) {
            log.debug("isNetworkConnected", "runner.run isNetworkConnected 1f");
            runner.runInBackground("NetworkUtil").runDelayed(() -> {
                isNetworkConnected(activity, delegate, true);
            }, 1f);
        } else {
            log.debug("isNetworkConnected", "delegate.result(false)");
            delegate.onResult(false);
        }
    }
}
