/*
 * Holds the user profile reply read from JSON by Gson. It stands apart from BaseResponseDto and
 * declares its own code and message. Every field, counts included, stays the raw string from the
 * reply, and no getter parses it, so callers convert points or winnings themselves.
 */
package com.fenvodor.chimidonigame.game.dto;

import com.google.gson.annotations.SerializedName;

public class ProfileDto {
    /**
     * Read as a String, whereas BaseResponseDto maps the same "code" key to an int, so comparing
     * it with CODE_ERROR needs a parse first.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    @SerializedName("message")
    private String message;
    /**
     * Kept as text; nothing in this class interprets its value.
     */
    @SerializedName("nameset")
    private String nameSet;
    @SerializedName("points")
    private String points;
    @SerializedName("pointstotal")
    private String pointsTotal;
    @SerializedName("referralcode")
    private String referralCode;
    @SerializedName("shaba")
    private String shaba;
    @SerializedName("uid")
    private String uid;
    @SerializedName("username")
    private String username;
    @SerializedName("winnings")
    private String winnings;
    @SerializedName("winningstotal")
    private String winningsTotal;


    public String getCode() {
        return code;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMessage() {
        return message;
    }

    public String getNameSet() {
        return nameSet;
    }

    public String getPoints() {
        return points;
    }

    public String getPointsTotal() {
        return pointsTotal;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getShaba() {
        return shaba;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getWinnings() {
        return winnings;
    }

    public String getWinningsTotal() {
        return winningsTotal;
    }
}
