package com.fenvodor.chimidonigame.game.callback;

import com.fenvodor.chimidonigame.game.dto.GameStatusDto;

/**
 * Callback for the status of the next or running game (/system/nextgame); routed as GeneralCallback routes replies.
 */
public abstract class NextGameCallback extends GeneralCallback<GameStatusDto> {
}
