/*
 * Holds the game status reply: a running flag, the next game's day, hour and prize, plus optional
 * campaign details. Every field is kept exactly as Gson read it, with no conversion, so the day,
 * hour and prize stay strings and callers parse them if needed.
 */
package com.fenvodor.chimidonigame.game.dto;

import com.google.gson.annotations.SerializedName;

public class GameStatusDto extends BaseResponseDto {
    /**
     * Integer flag rather than boolean; a reply without the key leaves it 0, as with
     * campaignActive.
     */
    @SerializedName("inprogress")
    private int inProgress;
    @SerializedName("nextgameday")
    private String nextGameDay;
    @SerializedName("nextgamehour")
    private String nextGameHour;
    @SerializedName("nextgameprize")
    private String nextGamePrize;
    @SerializedName("campaign_active")
    private int campaignActive;
    @SerializedName("campaign_type")
    private String campaignType;
    @SerializedName("campaign_name")
    private String campaignName;
    @SerializedName("campaign_text")
    private String campaignText;
    @SerializedName("campaign_link")
    private String campaignLink;
    /**
     * Boxed Integer, so a missing campaign_coins stays null rather than 0, and auto-unboxing that
     * null throws NullPointerException.
     */
    @SerializedName("campaign_coins")
    private Integer campaignCoins;

    public int getCampaignActive() {
        return campaignActive;
    }

    public Integer getCampaignCoins() {
        return campaignCoins;
    }

    public String getCampaignLink() {
        return campaignLink;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignText() {
        return campaignText;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public int getInProgress() {
        return inProgress;
    }

    public String getNextGameDay() {
        return nextGameDay;
    }

    public String getNextGameHour() {
        return nextGameHour;
    }

    public String getNextGamePrize() {
        return nextGamePrize;
    }
}
