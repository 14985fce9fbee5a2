/*
 * Socket reply with a prize, a winner count and a list of winner strings. The prize and count
 * arrive as strings and are parsed to int by NumberUtils.parseInt in their getters, while the list
 * is returned as Gson built it.
 */
package com.fenvodor.chimidonigame.game.dto.socket.reply;

import com.fenvodor.chimidonigame.game.dto.socket.SocketMessageDto;
import com.fenvodor.chimidonigame.game.util.NumberUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WinnersDto extends SocketMessageDto {
    @SerializedName("prize")
    private String prize;
    @SerializedName("winnercount")
    private String winnerCount;
    @SerializedName("winnerlist")
    private List<String> winnerList;

    public static WinnersDto fromJson(String json) {
        return new Gson().fromJson(json, WinnersDto.class);
    }

    public int getPrize() {
        return NumberUtils.parseInt(prize);
    }

    public int getWinnerCount() {
        return NumberUtils.parseInt(winnerCount);
    }

    /**
     * Null if the reply has no winnerlist key.
     */
    public List<String> getWinnerList() {
        return winnerList;
    }
}
