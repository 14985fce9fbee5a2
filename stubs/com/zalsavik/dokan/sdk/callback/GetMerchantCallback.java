// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// the answer of Dokan.getMerchant.
package com.zalsavik.dokan.sdk.callback;

import com.zalsavik.dokan.common.dto.MerchantInformationDto;

public abstract class GetMerchantCallback {
    public abstract void onResponse(MerchantInformationDto response);
}
