/*
 * Holds one contestant's id, name, answer outcome, score and elimination flag. Its setters return
 * the object, so calls can be chained, and findById looks a contestant up in a list by id.
 */
package com.fenvodor.chimidonigame.game.state.model;

import java.util.List;

public class Contestant {
    private String name;
    private int id;
    private AnswerResult answer;
    private boolean eliminated;
    /**
     * Boxed, so it stays null until setScore is called; answer is likewise null until setAnswer.
     */
    private Integer score;

    /**
     * Only the id and name are set here; eliminated starts false.
     */
    public Contestant(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Scans the list in order and returns the first match, so with duplicate ids the earlier entry
     * wins. A null list or no match gives null, and a null element throws inside the try and is
     * skipped.
     */
    public static Contestant findById(int id, List<Contestant> contestants) {
        if (contestants == null) return null;
        for (Contestant c : contestants) {
            try {
                if (c.getId() == id) return c;
            } catch (Exception ex) {
            }
        }
        return null;
    }

    public Contestant setAnswer(AnswerResult answerResult) {
        this.answer = answerResult;
        return this;
    }

    public int getId() {
        return id;
    }

    public Integer getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public boolean isEliminated() {
        return eliminated;
    }

    public AnswerResult getAnswer() {
        return answer;
    }

    public Contestant setScore(Integer score) {
        this.score = score;
        return this;
    }

    public Contestant setEliminated(boolean eliminated) {
        this.eliminated = eliminated;
        return this;
    }
}
