/*
 * Carries the names sent by UserInfoActivity.updateUserInfo until the profile update answers, then
 * routes the outcome back to the activity. An error or a null body calls showUpdateFailed; any
 * non-null body calls saveUserInfo with the stored names.
 */
package com.fenvodor.chimidonigame.game.ui.info;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class UserInfoUpdateCallback extends GeneralCallback {
	final UserInfoActivity activity;
	final String firstName;
	final String lastName;

	UserInfoUpdateCallback(UserInfoActivity activity, String firstname, String lastname) {
		this.activity = activity;
		firstName = firstname;
		lastName = lastname;
	}

	@Override
	public void handleError(BaseResponseDto result) {
		activity.logger.log("onError", "error", result.getMessage());
		activity.showUpdateFailed();
	}

	@Override
	public void handleSuccess(Object result) {
		// The cast assumes the success payload is a BaseResponseDto; any other type throws
		// ClassCastException here.
		handleResponse((BaseResponseDto) result);
	}

	public void handleResponse(BaseResponseDto responseDto) {
		if (responseDto == null)
			activity.showUpdateFailed();
		else
			activity.saveUserInfo(firstName, lastName);
	}
}
