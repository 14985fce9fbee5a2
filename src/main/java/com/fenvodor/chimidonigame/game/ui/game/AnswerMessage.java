/*
 * An enum of five answer outcomes, with golden variants and an observer case.
 */
package com.fenvodor.chimidonigame.game.ui.game;

public enum AnswerMessage {
    RIGHT,
    WRONG,
    GOLDEN_RIGHT,
    GOLDEN_WRONG,
    OBSERVER
}
