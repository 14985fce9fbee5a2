/*
 * Builds the lose dialog from its layout and binds its views, and wires the close and spectator
 * buttons to hide it. Callers then call showAnswer before showing it. A null contestant hides the
 * answer row and shows the no-answer heading. Otherwise a disabled option view renders that
 * contestant's name, score bar, answer state and score. showAnswer returns the dialog so calls can
 * be chained.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.state.model.Contestant;
import com.fenvodor.chimidonigame.game.ui.base.BaseDialog;
import com.fenvodor.chimidonigame.game.ui.base.GameOptionView;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;

public class LoseDialog extends BaseDialog {
    private AnswerSelectionListener listener;
    private ImageView closeButton;
    private TextView answerLabel;
    private ConstraintLayout answerLayout;
    private Button spectatorButton;

    public LoseDialog(DialogHost host, AnswerSelectionListener listener) {
        attachTo(host, R.layout.dialog_lose);
        this.listener = listener;

        overlay = host.findView(R.id.gameViewLoseDialogBack);
        // One view serves as both overlay and backdrop.
        backdrop = overlay;
        dialogView = host.findView(R.id.gameViewLoseDialog);
        closeButton = (ImageView) host.findView(R.id.closeButtonGVL);
        answerLabel = (TextView)host.findView(R.id.yourAnswerLabelGVL);
        answerLayout = (ConstraintLayout) host.findView(R.id.yourAnswerGVL);
        spectatorButton = (Button)host.findView(R.id.goOnAsSpectatorGVL);

        // resetViews also attaches the button listeners, so it must run after the buttons are
        // looked up.
        resetViews();
    }

    /**
     * true selects the wrong-answer heading, false the no-answer heading.
     */
    private void showAnswerMessage(boolean wrong) {
        String answerText = wrong ? "پاسخ اشتباه شما" : "شما به سوال پاسخ ندادید";
        answerLabel.setText(answerText);
    }

    private void setupCloseButton() {
        closeButton.setOnClickListener(v -> hideAnimated());
    }

    /**
     * The spectator button only hides the dialog, exactly like the close button.
     */
    private void setupSpectatorButton() {
        spectatorButton.setOnClickListener(v -> hideAnimated());
    }

    public LoseDialog showAnswer(Contestant contestant, int total) {
        if (contestant == null) {
            ViewAnimations.hide(answerLayout);
            showAnswerMessage(false);
        } else {
            ViewAnimations.show(answerLayout);
            showAnswerMessage(true);
            // Wraps the existing answer layout instead of inflating a row; the button is disabled
            // on the next line so taps do not reach the listener.
            GameOptionView option = new GameOptionView(listener, answerLayout);

            option.getOptionButton().setEnabled(false);
            option.setTextColor(contestant.isEliminated(), true);
            // The bar runs first because its returned flag tells setState whether to animate.
            boolean animated = option.animatePercentage(contestant.getScore(), total);
            option.setOptionText(contestant.getName());
            option.setState(contestant.getAnswer(), animated);
            option.setTotalText(String.valueOf(contestant.getScore()));
        }
        return this;
    }

    @Override
    protected Class getDialogClass() {
        return LoseDialog.class;
    }

    /**
     * Reapplies both click listeners after the base reset; it runs from the constructor and on any
     * later reset.
     */
    @Override
    public void resetViews() {
        super.resetViews();
        setupCloseButton();
        setupSpectatorButton();
    }
}
