package com.fenvodor.chimidonigame.game.callback;

import com.fenvodor.chimidonigame.game.dto.TokenDto;

/**
 * Callback for the reply to /users/login (the token); routed as GeneralCallback routes replies.
 */
public abstract class LoginCallback extends GeneralCallback<TokenDto> {
}
