/*
 * Names the four player states that GameSession holds; resolveState can yield all of them except
 * InProgress.
 */
package com.fenvodor.chimidonigame.game.state.model;

public enum PlayerState {
    Spectator, InProgress, RightAnswer, WrongAnswer
}
