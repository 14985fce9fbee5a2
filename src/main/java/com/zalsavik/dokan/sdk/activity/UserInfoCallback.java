/*
 * Receives the user response requested by PurchaseUrlLoader through Dokan.fetchUser and keeps a
 * reference to that loader; its onResponse body is empty.
 */
package com.zalsavik.dokan.sdk.activity;

import com.zalsavik.dokan.common.dto.ResponseDto;
import com.zalsavik.dokan.common.dto.UserInformationDto;
import com.zalsavik.dokan.sdk.callback.GetUserCallback;

class UserInfoCallback extends GetUserCallback {

    final PurchaseUrlLoader purchaseUrlLoader;

    UserInfoCallback(PurchaseUrlLoader purchaseUrlLoader) {
        this.purchaseUrlLoader = purchaseUrlLoader;
    }

    @Override
    public void onResponse(ResponseDto<UserInformationDto> response) {

    }

}
