// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// the answer of Dokan.checkOrder. Only a paid order reaches onResult; an order that is not paid
// (or not known) reaches onNotPaid, which by default only logs.
package com.zalsavik.dokan.sdk.callback;

import android.util.Log;

import com.zalsavik.dokan.common.dto.OrderInformationDto;

public abstract class CheckOrderCallback {
    public abstract void onResult(OrderInformationDto info);

    public void onNotPaid(String orderToken) {
        Log.w("Dokan", "order " + orderToken + " is not paid");
    }
}
