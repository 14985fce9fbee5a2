/*
 * Socket reply carrying the player count as text; fromJson parses it with Gson and getPlayerCount
 * converts the string with NumberUtils.parseInt on each call, so the stored field stays the raw
 * string.
 */
package com.fenvodor.chimidonigame.game.dto.socket.reply;

import com.fenvodor.chimidonigame.game.dto.socket.SocketMessageDto;
import com.fenvodor.chimidonigame.game.util.NumberUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class PlayerCountDto extends SocketMessageDto {
    @SerializedName("playercount")
    private String playerCount;

    public static PlayerCountDto fromJson(String json) {
        return new Gson().fromJson(json, PlayerCountDto.class);
    }

    public int getPlayerCount() {
        return NumberUtils.parseInt(playerCount);
    }
}
