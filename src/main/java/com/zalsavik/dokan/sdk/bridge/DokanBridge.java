package com.zalsavik.dokan.sdk.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zalsavik.dokan.sdk.activity.PurchaseActivity;
import com.zalsavik.dokan.sdk.network.NetworkUtil;
import com.zalsavik.dokan.sdk.helper.VibrationHelper;

/**
 * DokanBridge class
 * <p>
 * This is to provide system info to javascript and communication bridge
 */
public class DokanBridge {

    /**
     * Activity reference of PurchaseActivity
     */
    private PurchaseActivity activity;

    /**
     * Context object
     */
    private Context context;

    /**
     * Constructor
     *
     * @param activity PurchaseActivity object
     */
    public DokanBridge(PurchaseActivity activity) {
        this.activity = activity;
        // The base context is kept for vibration. The connectivity check uses the activity itself.
        this.context = this.activity.getBaseContext();
    }

    /**
     * Exposed javascript method
     * <p>
     * This is perform a haptic in device
     */
    @JavascriptInterface
    public void doVibrate() {
        // Page JavaScript calls these methods on a WebView background thread, not the UI thread.
        VibrationHelper.vibrate(context);
    }

    /**
     * Exposed javascript method
     *
     * @return int (version code) of the current sdk in use
     */
    @JavascriptInterface
    public int getSDKVersion() {
        // Same fixed value as the last path segment of the purchase URL built in
        // PurchaseUrlLoader.
        return 33;
    }

    /**
     * Exposed javascript method
     *
     * @return boolean internet connectivity status
     */
    @JavascriptInterface
    public boolean isInternetConnected() {
        return NetworkUtil.isNetworkConnected(activity);
    }

}
