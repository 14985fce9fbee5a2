/*
 * One leaderboard entry read by Gson: a winner's first and last name and winnings.
 */
package com.fenvodor.chimidonigame.game.dto;

import com.google.gson.annotations.SerializedName;

public class WinnerDto {
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    /**
     * Boxed Long, null when the entry lacks winnings.
     */
    @SerializedName("winnings")
    private Long winnings;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Long getWinnings() {
        return winnings;
    }

}
