/*
 * Holds the leaderboard reply: a list of WinnerDto entries plus the user's rank and score and the
 * winners total, all mapped by Gson from the annotated keys.
 */
package com.fenvodor.chimidonigame.game.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaderboardDto extends BaseResponseDto {
    @SerializedName("leaderboard")
    private List<WinnerDto> leaderboard;
    /**
     * Boxed Long, so absent values read as null, not 0.
     */
    @SerializedName("userRank")
    private Long userRank;
    @SerializedName("userScore")
    private Long userScore;
    @SerializedName("winnerstotal")
    private Long winnersTotal;

    public List<WinnerDto> getLeaderboard() {
        return leaderboard;
    }

    public Long getUserRank() {
        return userRank;
    }

    public Long getUserScore() {
        return userScore;
    }

    public Long getWinnersTotal() {
        return winnersTotal;
    }

}
