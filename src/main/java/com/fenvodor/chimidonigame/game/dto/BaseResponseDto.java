/*
 * Carries the status code and message shared by server replies, which subclasses extend with their
 * own fields; createError builds the same shape locally, so a local failure looks like a reply
 * with code CODE_ERROR.
 */
package com.fenvodor.chimidonigame.game.dto;

import com.google.gson.annotations.SerializedName;

public class BaseResponseDto {
    public static final int CODE_ERROR = -1000;

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    /**
     * Lets Gson instantiate the type before filling its fields.
     */
    public BaseResponseDto() {
    }

    public BaseResponseDto(int code, String message) {
        this.code = code;
        this.message = message;
    }

    // Builds a local error response carrying the given message
    public static BaseResponseDto createError(String message) {
        return new BaseResponseDto(CODE_ERROR, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
