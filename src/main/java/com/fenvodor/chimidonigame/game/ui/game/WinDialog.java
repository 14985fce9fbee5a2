/*
 * Builds the win dialog from its layout, with a close button that hides it. setPrize formats an
 * amount into the prize text, or hides the text when the amount is zero or less. setPrize returns
 * the dialog so calls can be chained.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.base.BaseDialog;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;

public class WinDialog extends BaseDialog {
    private ImageView closeButton;
    private TextView prizeText;

    public WinDialog(DialogHost host) {
        attachTo(host, R.layout.dialog_win);
        overlay = host.findView(R.id.gameViewWinDialogBack);
        backdrop = overlay;
        dialogView = host.findView(R.id.gameViewWinDialog);
        closeButton = (ImageView) host.findView(R.id.closeButtonGVW);
        prizeText = (TextView) host.findView(R.id.yourPrizeTextGVW);

        resetViews();
    }


    /**
     * Formats in three bands. Below 1000 the number is shown as is. Below 10*100000 (one million)
     * it shows the thousands count and a word: 25000 gives 25 plus the word, and 1000 to 1999 give
     * the word alone because p is 1. From one million up it shows the whole millions count and
     * another word, so 2500000 gives 2.
     */
    private void showPrize(int prize) {
        if (prize > 0) {
            String prizeTxt = "";
            if (prize < 1000) {
                prizeTxt = "" + prize;
            } else if (prize < 10 * 100000) {
                int p = prize / 1000;
                prizeTxt = (p > 1 ? p + " " : prizeTxt) + "هزار";
            } else {
                prizeTxt = (prize / 1000000) + " میلیون";
            }
            ViewAnimations.show(prizeText);
            prizeText.setText(String.format("%s تومان جایزه‌ی شما", prizeTxt));
        } else {
            ViewAnimations.hide(prizeText);
        }
    }


    private void setupCloseButton() {
        // Rewired on every resetViews, including the first one in the constructor.
        closeButton.setOnClickListener(v -> hideAnimated());
    }

    public WinDialog setPrize(int score) {
        showPrize(score);
        return this;
    }

    @Override
    protected Class getDialogClass() {
        return WinDialog.class;
    }

    @Override
    public void resetViews() {
        super.resetViews();
        setupCloseButton();
    }
}
