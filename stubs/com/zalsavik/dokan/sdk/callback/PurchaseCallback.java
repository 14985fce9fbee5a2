// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// the result of a payment made in PurchaseActivity.
package com.zalsavik.dokan.sdk.callback;

public interface PurchaseCallback {
    void onCancel();

    void onComplete(String token, int status);
}
