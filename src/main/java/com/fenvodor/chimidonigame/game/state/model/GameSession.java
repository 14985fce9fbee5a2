/*
 * Holds one game's state as the player sees it: the player's state, the contestants, a title, a
 * total, an answer delay and a life flag. Setters return this for chaining, and setState also logs
 * the new state. resolveState turns two flags into a PlayerState.
 */
package com.fenvodor.chimidonigame.game.state.model;

import com.fenvodor.chimidonigame.game.util.Logger;

import java.util.List;

public class GameSession {
    /**
     * Null until setState is first called.
     */
    private PlayerState state;
    private List<Contestant> contestants;
    private String title;
    private int total;
    private Logger logger = new Logger("GameData");
    /**
     * Stays 3.0 unless setAnswerDelay is called.
     */
    private float answerDelay = 3.0f;
    private boolean hasLife = false;

    /**
     * Not having answered takes priority over elimination, so (false, true) gives Spectator,
     * (true, true) gives WrongAnswer and (true, false) gives RightAnswer. It never returns
     * InProgress.
     */
    public static PlayerState resolveState(boolean hasAnswered, boolean isLastRoundEliminated) {
        if (!hasAnswered) return PlayerState.Spectator;
        if (isLastRoundEliminated) return PlayerState.WrongAnswer;
        return PlayerState.RightAnswer;
    }

    public GameSession setAnswerDelay(float answerDelay) {
        this.answerDelay = answerDelay;
        return this;
    }

    public GameSession setTotal(int total) {
        this.total = total;
        return this;
    }

    public GameSession setState(PlayerState gameState) {
        logger.log("setGameState", new Object[]{"gameState", gameState});
        state = gameState;
        return this;
    }

    public GameSession setTitle(String title) {
        this.title = title;
        return this;
    }

    public GameSession setContestants(List<Contestant> contestants) {
        // The list is stored as given, so later changes made through the caller's reference show
        // up in getContestants.
        this.contestants = contestants;
        return this;
    }

    public GameSession setHasLife(boolean hasLife) {
        this.hasLife = hasLife;
        return this;
    }

    public PlayerState getState() {
        return state;
    }

    public List<Contestant> getContestants() {
        return contestants;
    }

    public float getAnswerDelay() {
        return answerDelay;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public boolean hasLife() {
        return hasLife;
    }
}
