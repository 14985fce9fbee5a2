/*
 * Lets option views report a picked option id and get a UI dispatcher.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import com.fenvodor.chimidonigame.game.util.runner.Runner;

public interface AnswerSelectionListener {
    void selectAnswer(int optionId);

    Runner getDispatcher();
}
