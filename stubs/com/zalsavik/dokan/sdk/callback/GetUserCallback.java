// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// the answer of Dokan.getUser and Dokan.fetchUser.
package com.zalsavik.dokan.sdk.callback;

import com.zalsavik.dokan.common.dto.ResponseDto;
import com.zalsavik.dokan.common.dto.UserInformationDto;

public abstract class GetUserCallback {
    public abstract void onResponse(ResponseDto<UserInformationDto> response);
}
