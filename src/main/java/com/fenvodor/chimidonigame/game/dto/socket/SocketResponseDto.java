/*
 * Generic socket reply with a command name, code and message; fromJson parses raw text with Gson
 * and getCode converts the textual code through NumberUtils.parseInt on each call.
 */
package com.fenvodor.chimidonigame.game.dto.socket;

import com.fenvodor.chimidonigame.game.util.NumberUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SocketResponseDto extends SocketMessageDto {

    @SerializedName("command")
    private String command;
    /**
     * A String here, unlike the int code in BaseResponseDto.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;


    public static SocketResponseDto fromJson(String json) {
        return new Gson().fromJson(json, SocketResponseDto.class);
    }

    public int getCode() {
        return NumberUtils.parseInt(code);
    }

    public String getCommand() {
        return command;
    }

    public String getMessage() {
        return message;
    }
}
