/*
 * Holds a snapshot of quiz state sent over the socket: current question, an in-play value, the
 * question count, a stream URL, the prize and life purchase data. The types are mixed: question,
 * inPlay and numberOfQuestions arrive as strings and are converted by NumberUtils.parseInt in
 * their getters, while lifePrice, hasLife and usedLife are primitive ints Gson fills directly,
 * reading 0 when absent.
 */
package com.fenvodor.chimidonigame.game.dto.socket.reply;

import com.fenvodor.chimidonigame.game.dto.socket.SocketMessageDto;
import com.fenvodor.chimidonigame.game.util.NumberUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class QuizStateDto extends SocketMessageDto {
    @SerializedName("question")
    private String question;
    @SerializedName("inplay")
    private String inPlay;
    @SerializedName("numberofquestions")
    private String numberOfQuestions;
    @SerializedName("streamurl")
    private String streamUrl;
    @SerializedName("lifeprice")
    private int lifePrice;
    @SerializedName("haslife")
    private int hasLife;
    @SerializedName("usedlife")
    private int usedLife;
    @SerializedName("prize")
    private String prize;

    public static QuizStateDto fromJson(String json) {
        return new Gson().fromJson(json, QuizStateDto.class);
    }

    public int getHasLife() {
        return hasLife;
    }

    public int getInPlay() {
        return NumberUtils.parseInt(inPlay);
    }

    public int getLifePrice() {
        return lifePrice;
    }

    public int getNumberOfQuestions() {
        return NumberUtils.parseInt(numberOfQuestions);
    }

    public String getPrize() {
        return prize;
    }

    /**
     * Unlike QuestionDto.getQuestion, this returns the "question" key parsed as an int, not text.
     */
    public int getQuestion() {
        return NumberUtils.parseInt(question);
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getUsedLife() {
        return usedLife;
    }
}
