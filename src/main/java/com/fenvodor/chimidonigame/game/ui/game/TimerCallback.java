/*
 * Countdown events: the two-second warning and the final timeout.
 */
package com.fenvodor.chimidonigame.game.ui.game;

public interface TimerCallback {
    void onTimeout();
    void onTwoSecondsLeft();
}
