/*
 * Gson request DTO that a client sends for an answer: the constructor tags it with the ANSWER
 * action, and three fluent setters fill the body fields. Each setter returns this, so a whole
 * command can be built in one chained expression.
 */
package com.fenvodor.chimidonigame.game.dto.command;

import com.fenvodor.chimidonigame.game.dto.socket.SocketRequestDto;

import com.google.gson.annotations.SerializedName;

public class AnswerCommand extends SocketRequestDto<AnswerCommand> {
    public AnswerCommand() {
        // The action is set here, so every instance carries ANSWER before any setter runs.
        setAction("ANSWER");
    }

    /**
     * Ints default to 0, so an answer or question that is never set is sent as 0 rather than left
     * out.
     */
    @SerializedName("answer") private int answer;

    public AnswerCommand setAnswer(int answer) {
        this.answer = answer;
        return this;
    }

    @SerializedName("question") private int question;

    public AnswerCommand setQuestion(int question) {
        this.question = question;
        return this;
    }


    /**
     * The JSON key is all lower case, unlike the Java field name, and must match what the receiver
     * expects.
     */
    @SerializedName("debugstring")
    private String debugString;

    public AnswerCommand setDebugString(String debugString) {
        this.debugString = debugString;
        return this;
    }
}
