package com.fenvodor.chimidonigame.game.dto.socket;

import com.fenvodor.chimidonigame.game.dto.JsonDto;

/**
 * Common base for socket payloads, giving them toJson through JsonDto.
 */
public class SocketMessageDto extends JsonDto {
    // Base class for socket messages
}
