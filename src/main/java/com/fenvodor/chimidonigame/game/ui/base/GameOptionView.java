/*
 * Drives one answer option on the game screen. It binds its views under a root view, shows at most
 * one of three result backgrounds, colours the option text, and animates a guideline from the end
 * toward a point set by rate over total. The constructor binds every view by id, so the root must
 * contain all eight ids. The guideline animation is started through the screen's dispatcher rather
 * than right away.
 */
package com.fenvodor.chimidonigame.game.ui.base;

import android.animation.ValueAnimator;
import android.graphics.Color;
import androidx.constraintlayout.widget.Guideline;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.state.model.AnswerResult;
import com.fenvodor.chimidonigame.game.ui.game.AnswerSelectionListener;
import com.fenvodor.chimidonigame.game.util.Logger;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;

public class GameOptionView {

    private Logger logger = new Logger("OptionObject");

    private View root;
    private View container;
    private View rightBg;
    private View wrongBg;
    private View otherBg;
    private TextView optionText;
    private TextView totalText;
    private Button optionButton;
    private Guideline guideline;

    private AnswerSelectionListener gameScreen;

    private int darkTextColor = Color.parseColor("#050318");
    private int whiteTextColor = Color.parseColor("#ffffff");
    private int grayTextColor = Color.parseColor("#585858");

    public GameOptionView(AnswerSelectionListener gScreen, View r) {
        root = r;
        gameScreen = gScreen;

        bindBack(R.id.back2);
        bindGuideline(R.id.gl);
        bindRight(R.id.selectionPercentageRight);
        bindWrong(R.id.selectionPercentageWrong);
        bindOther(R.id.selectionPercentageOther);
        bindOption(R.id.option);
        bindTotal(R.id.totalSelections);
        bindOptionButton(R.id.optionButton);
    }

    public <T extends View> T findView(int id) {
        return root.findViewById(id);
    }

    public Button getOptionButton() {
        return optionButton;
    }

    public void setState(AnswerResult state, boolean show) {
        logger.logParams("serColor", new Object[]{"state", state});
        // All three backgrounds are hidden first, so at most one is visible. With show false, or a
        // state other than the three handled, none stays shown.
        ViewAnimations.hide(rightBg);
        ViewAnimations.hide(wrongBg);
        ViewAnimations.hide(otherBg);
        if (!show) return;
        View toShow;
        if (state == AnswerResult.Right) {
            toShow = rightBg;
        } else if (state == AnswerResult.Wrong) {
            toShow = wrongBg;
        } else if (state == AnswerResult.Other) {
            toShow = otherBg;
        } else {
            return;
        }
        ViewAnimations.show(toShow);
    }

    public void setOptionText(String t) {
        optionText.setText(t);
    }

    public void setTextColor(boolean afterVote, boolean isCorrect) {

        // The container is shown only after voting, and only on the correct option.
        ViewAnimations.setShown(container, afterVote && isCorrect);

        // The correct option is white after voting and dark before, and any other option is gray
        // whether or not voting happened.
        optionText.setTextColor(isCorrect?(afterVote?whiteTextColor:darkTextColor):grayTextColor);
    }

    public void setTotalText(String totalText) {
        this.totalText.setText(totalText);
    }

    public boolean animatePercentage(Integer rate, int total) {
        if (rate == null) return false;
        float p;
        // p is the guideline position, so a larger share moves it further from the end: rate 30 of
        // total 100 gives 0.7.
        if (total != 0)
            p = 1 - ((float) rate) / ((float) total);
        else
            p = 1;
        // A zero total or a zero rate both give p = 1, so nothing animates and the caller gets
        // false.
        if (p == 1) return false;
        // The position is kept between 0 and 0.9, so a tiny share still moves the guideline at
        // least a tenth and a rate above total cannot go below 0. For example, rate 1 of total 100
        // gives 0.99, which is clamped to 0.9.
        if (p > 0.9f) {
            p = 0.9f;
        } else if (p < 0) {
            p = 0;
        }
        // The guideline is reset to 1 at once, so it already sits at the animation's first value
        // while the delayed start waits.
        guideline.setGuidelinePercent(1f);
        ValueAnimator animator = ValueAnimator.ofFloat(1f, p);
        animator.addUpdateListener(valueAnimator -> guideline.setGuidelinePercent((Float) valueAnimator.getAnimatedValue()));
        animator.setDuration(300);
        // The start is deferred through the game screen's dispatcher, and once started the
        // animator runs for 300 ms.
        gameScreen.getDispatcher().runDelayed(animator::start, 1.0f);
        return true;
    }

    public void bindBack(int id) {
        container = findView(id);
    }

    public void bindGuideline(int id) {
        guideline = findView(id);
    }

    public void bindOption(int id) {
        optionText = findView(id);
    }

    public void bindOptionButton(int id) {
        optionButton = findView(id);
    }

    public void bindOther(int id) {
        otherBg = findView(id);
    }

    public void bindRight(int id) {
        rightBg = findView(id);
    }

    public void bindTotal(int id) {
        totalText = findView(id);
    }

    public void bindWrong(int id) {
        wrongBg = findView(id);
    }
}
