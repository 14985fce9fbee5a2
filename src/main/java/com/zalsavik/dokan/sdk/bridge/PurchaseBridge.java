package com.zalsavik.dokan.sdk.bridge;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zalsavik.dokan.sdk.activity.PurchaseActivity;
import com.zalsavik.dokan.sdk.callback.PurchaseCallback;

/**
 * PurchaseBridge class
 * <p>
 * This is to provide the result of purchase to java code
 */
public class PurchaseBridge {

    /**
     * Activity reference of PurchaseActivity
     */
    private PurchaseActivity activity;

    /**
     * Captured when PurchaseUrlLoader creates the bridge. It may be null, and every use checks it.
     */
    private final PurchaseCallback callback;

    /**
     * Constructor
     *
     * @param activity PurchaseActivity object
     */
    public PurchaseBridge(PurchaseActivity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Exposed javascript method
     * <p>
     * This is perform to finish the activity
     */
    @JavascriptInterface
    public void closeDokan() {
        // A close requested by the page is reported as a cancel before the activity finishes.
        if (this.callback != null)
            this.callback.onCancel();
        this.activity.finish();
    }


    /**
     * Exposed javascript method
     * <p>
     * Triggered open contact list of user
     */
    @JavascriptInterface
    public void openContact() {
        // Permission may be requested first. The picked contact reaches the page through its
        // setPhoneNumber function.
        this.activity.pickContact();
    }


    /**
     * Exposed javascript method
     * <p>
     * Triggered when purchase is completed
     *
     * @param token     token of order
     * @param paymentId payment id of payment
     */
    @JavascriptInterface
    public void purchaseComplete(String token, int paymentId) {
        if (this.callback != null)
            this.callback.onComplete(token, paymentId);
        // The activity finishes even when no callback is set.
        this.activity.finish();
    }

    @JavascriptInterface
    public void showMessage(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
    }

}
