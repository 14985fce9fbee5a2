/*
 * Holds a question pushed over the socket: its text, three answer options, its number and a golden
 * flag, parsed from JSON by fromJson. The answer texts are returned as read, while the number and
 * golden flag stay strings in the object and are turned into ints by NumberUtils.parseInt in their
 * getters.
 */
package com.fenvodor.chimidonigame.game.dto.socket.reply;

import com.fenvodor.chimidonigame.game.dto.socket.SocketMessageDto;
import com.fenvodor.chimidonigame.game.util.NumberUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class QuestionDto extends SocketMessageDto {
    @SerializedName("question")
    private String question;
    @SerializedName("ans1")
    private String ans1;
    @SerializedName("ans2")
    private String ans2;
    @SerializedName("ans3")
    private String ans3;
    /**
     * Same "qnumber" key as AnswerResultDto, exposed here through getQuestionNumber.
     */
    @SerializedName("qnumber")
    private String qNumber;
    @SerializedName("isgolden")
    private String isGolden;


    public static QuestionDto fromJson(String json) {
        return new Gson().fromJson(json, QuestionDto.class);
    }

    public String getAns1() {
        return ans1;
    }

    public String getAns2() {
        return ans2;
    }

    public String getAns3() {
        return ans3;
    }

    public int getGolden() {
        return NumberUtils.parseInt(isGolden);
    }

    public String getQuestion() {
        return question;
    }

    public int getQuestionNumber(){
        return NumberUtils.parseInt(qNumber);
    }
}
