/*
 * Chat request DTO: the constructor fixes the CHAT action and one fluent setter fills the text
 * sent under the key chattext.
 */
package com.fenvodor.chimidonigame.game.dto.command;

import com.fenvodor.chimidonigame.game.dto.socket.SocketRequestDto;

import com.google.gson.annotations.SerializedName;

public class ChatCommand extends SocketRequestDto<ChatCommand> {

    public ChatCommand() {
        setAction("CHAT");
    }

    /**
     * With Gson's default settings, a null chat text is left out of the JSON.
     */
    @SerializedName("chattext") private String chatText;

    public ChatCommand setChatText(String chatText) {
        this.chatText = chatText;
        return this;
    }
}
