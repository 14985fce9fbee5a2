package com.fenvodor.chimidonigame.game.callback;

import com.fenvodor.chimidonigame.game.dto.AppVersionDto;

/**
 * Callback for the latest and forced versions (/system/version); routed as GeneralCallback routes replies.
 */
public abstract class GetSystemVersionCallback extends GeneralCallback<AppVersionDto> {
}
