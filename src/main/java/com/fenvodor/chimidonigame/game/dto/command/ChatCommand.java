package com.fenvodor.chimidonigame.game.dto.command;

import com.fenvodor.chimidonigame.game.dto.a.SocketRequestDto;

import e.b.c.a.c_2;

/**
 * Chat message request; the action is always "CHAT" and only the text varies.
 */
public class ChatCommand extends SocketRequestDto<ChatCommand> {

    public ChatCommand() {
        setAction("CHAT");
    }

    /**
     * Sent under the key "chattext".
     */
    @c_2("chattext") private String chatText;

    public ChatCommand setChatText(String chatText) {
        this.chatText = chatText;
        return this;
    }
}
