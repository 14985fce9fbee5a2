package com.fenvodor.chimidonigame.game.callback;

import com.fenvodor.chimidonigame.game.dto.ProfileDto;

/**
 * Callback for the signed-in user's profile (/users/me); routed as GeneralCallback routes replies.
 */
public abstract class UserMyInfoCallback extends GeneralCallback<ProfileDto> {
}
