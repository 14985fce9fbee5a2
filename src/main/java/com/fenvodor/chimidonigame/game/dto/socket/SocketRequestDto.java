/*
 * Base for outgoing socket requests carrying a token and action; setters return this cast to T so
 * calls chain on the subclass type.
 */
package com.fenvodor.chimidonigame.game.dto.socket;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unchecked")
public class SocketRequestDto<T> extends SocketMessageDto {

    @SerializedName("token")
    private String token;
    @SerializedName("action")
    private String action;

    protected T setAction(String action) {
        this.action = action;
        // Unchecked cast: if T is not the runtime class, the ClassCastException surfaces where the
        // caller assigns the result.
        return (T) this;
    }

    public T setToken(String token) {
        this.token = token;
        return (T) this;
    }
}
