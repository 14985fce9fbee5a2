/*
 * Handles the merchant lookup started by PurchaseActivity.onCreate. It takes the merchant keyword
 * and requests the current user, handing the keyword to PurchaseUrlLoader, which builds the
 * payment page URL. If no token is found, the stack trace is printed and nothing is loaded.
 */
package com.zalsavik.dokan.sdk.activity;

import com.zalsavik.dokan.common.dto.MerchantInformationDto;
import com.zalsavik.dokan.sdk.callback.GetMerchantCallback;
import com.zalsavik.dokan.sdk.core.Dokan;
import com.zalsavik.dokan.sdk.exception.TokenNotFoundException;

class MerchantCallback extends GetMerchantCallback {

    final PurchaseActivity activity;

    MerchantCallback(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MerchantInformationDto response) {
        final String keyword = response.getKeyword();
        try {
            Dokan.getUser(this.activity.self, new PurchaseUrlLoader(this, keyword));
        } catch (TokenNotFoundException e) {
            e.printStackTrace();
        }
    }
}
