/*
 * Socket notice with text and a ttl, parsed by Gson in fromJson.
 */
package com.fenvodor.chimidonigame.game.dto.socket.reply;

import com.fenvodor.chimidonigame.game.dto.socket.SocketMessageDto;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class QuizNotificationDto extends SocketMessageDto {
    @SerializedName("notification")
    private String notification;
    /**
     * Primitive int filled directly from JSON, so a missing ttl reads as 0; the class attaches no
     * unit to it.
     */
    @SerializedName("ttl")
    private int ttl;

    public static QuizNotificationDto fromJson(String json) {
        return new Gson().fromJson(json, QuizNotificationDto.class);
    }

    public String getNotification() {
        return notification;
    }

    public int getTtl() {
        return ttl;
    }
}
