/*
 * Request DTO for the USELIFE action: the constructor sets the action, and a fluent setter sends a
 * free-form type string under the key type.
 */
package com.fenvodor.chimidonigame.game.dto.command;

import com.fenvodor.chimidonigame.game.dto.socket.SocketRequestDto;

import com.google.gson.annotations.SerializedName;

public class UseLifeCommand extends SocketRequestDto<UseLifeCommand> {
    public UseLifeCommand() {
        setAction("USELIFE");
    }

    /**
     * Any string is accepted; the value is not checked against PurchaseMode or any other list.
     */
    @SerializedName("type") private String type;

    public UseLifeCommand setType(String type) {
        this.type = type;
        return this;
    }
}
