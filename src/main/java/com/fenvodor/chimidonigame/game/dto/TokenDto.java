/*
 * Holds the token string read from a JSON reply by Gson, with no other fields.
 */
package com.fenvodor.chimidonigame.game.dto;

import com.google.gson.annotations.SerializedName;

public class TokenDto {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
