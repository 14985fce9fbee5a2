package com.fenvodor.chimidonigame.game.dto.command;

import com.fenvodor.chimidonigame.game.dto.a.SocketRequestDto;

import e.b.c.a.c_2;

/**
 * Request to spend a life; "type" says which kind of use, sent as free text.
 */
public class UseLifeCommand extends SocketRequestDto<UseLifeCommand> {
    public UseLifeCommand() {
        setAction("USELIFE");
    }

    @c_2("type") private String type;

    public UseLifeCommand setType(String type) {
        this.type = type;
        return this;
    }
}
