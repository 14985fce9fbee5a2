/*
 * Holds a socket chat message whose text Gson reads from the "chattext" key in fromJson; a new
 * Gson is built per parse.
 */
package com.fenvodor.chimidonigame.game.dto.socket.reply;

import com.fenvodor.chimidonigame.game.dto.socket.SocketMessageDto;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ChatDto extends SocketMessageDto {
    @SerializedName("chattext")
    private String chatText;

    public static ChatDto fromJson(String json) {
        return new Gson().fromJson(json, ChatDto.class);
    }

    public String getChatText() {
        return chatText;
    }
}
