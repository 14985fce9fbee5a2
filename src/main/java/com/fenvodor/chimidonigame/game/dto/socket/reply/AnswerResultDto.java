/*
 * Holds a socket reply with a question number, question text, three answer texts with their
 * counts, an answer value and a golden flag. fromJson logs both the raw JSON and the parsed
 * object, unlike the other reply DTOs. getAnswer, getGolden and getQNumber parse their strings
 * with NumberUtils.parseInt on each call, while the answer counts are returned as raw strings.
 */
package com.fenvodor.chimidonigame.game.dto.socket.reply;

import com.fenvodor.chimidonigame.game.dto.socket.SocketMessageDto;
import com.fenvodor.chimidonigame.game.util.Logger;
import com.fenvodor.chimidonigame.game.util.NumberUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AnswerResultDto extends SocketMessageDto {
    private static Logger logger = new Logger("TheAnswerDto");

    @SerializedName("qnumber")
    private String qNumber;
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;
    @SerializedName("ans1")
    private String ans1;
    @SerializedName("ans2")
    private String ans2;
    @SerializedName("ans3")
    private String ans3;
    @SerializedName("ans1count")
    private String ans1Count;
    @SerializedName("ans2count")
    private String ans2Count;
    @SerializedName("ans3count")
    private String ans3Count;
    @SerializedName("isgolden")
    private String isGolden;

    public static AnswerResultDto fromJson(String json) {
        // The raw text reaches the logger before Gson runs, so it is recorded even if parsing then
        // throws.
        logger.log("TheAnswerDto.make", new Object[]{"json", json});
        AnswerResultDto data = new Gson().fromJson(json, AnswerResultDto.class);
        // Re-serializing the parsed object shows which keys Gson actually mapped, since Gson
        // leaves null fields out of its output by default.
        logger.log("TheAnswerDto.make", new Object[]{"data", data.toString()});
        return data;
    }

    public int getAnswer() {
        return NumberUtils.parseInt(answer);
    }

    public String getAns1() {
        return ans1;
    }

    public String getAns1Count() {
        return ans1Count;
    }

    public String getAns2() {
        return ans2;
    }

    public String getAns2Count() {
        return ans2Count;
    }

    public String getAns3() {
        return ans3;
    }

    public String getAns3Count() {
        return ans3Count;
    }

    public int getGolden() {
        return NumberUtils.parseInt(isGolden);
    }

    public String getQuestion() {
        return question;
    }

    public int getQNumber() {
        return NumberUtils.parseInt(qNumber);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


}
