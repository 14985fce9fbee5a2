/*
 * Lists the three outcomes a Contestant's answer can hold.
 */
package com.fenvodor.chimidonigame.game.state.model;

public enum AnswerResult {
    Right, Wrong, Other
}
