package com.fenvodor.chimidonigame.game.ui.game;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.dto.command.PurchaseMode;
import com.fenvodor.chimidonigame.game.ui.base.BaseDialog;

import java.util.Timer;

/**
 * Offered after a wrong answer while a life (or enough credit) is available. A bar counts down;
 * OK hands the choice to the listener, while closing it or letting the bar run out counts as a
 * refusal (onCloseClicked).
 */
public class UseLifeDialog extends BaseDialog {
    /**
     * Milliseconds on the bar; RoundTimerTask takes 20 off each run and runs every 20 ms.
     */
    private static final long COUNTDOWN = 10000;
    /**
     * Used as both the first delay and the period of the countdown. With 10000 ms on the bar and
     * 20 taken per run, that is 10000 / 20 = 500 runs, about 10 s.
     */
    private static final long TICK = 20;

    final UseLifeDialogListener listener;
    Timer countdownTimer;
    /**
     * Written on the countdown thread and on the UI thread.
     */
    long progressLevel;
    boolean finished;

    private ImageView closeButton;
    private TextView messageText;
    private ProgressBar progressBar;
    private Button okButton;

    public UseLifeDialog(DialogHost host, UseLifeDialogListener listener) {
        attachTo(host, R.layout.dialog_use_life);
        this.listener = listener;

        overlay = host.findView(R.id.gameViewUseLifeDialogBack);
        backdrop = overlay;
        dialogView = host.findView(R.id.gameViewUseLifeDialog);
        closeButton = (ImageView) host.findView(R.id.closeButtonGVU);
        messageText = (TextView) host.findView(R.id.useLifeTextGVU);
        progressBar = (ProgressBar) host.findView(R.id.useLifeProgressGVU);
        okButton = (Button) host.findView(R.id.okButtonGVU);
        // The bar's max equals COUNTDOWN, so its progress value is the milliseconds left. 10000
        // fits an int.
        progressBar.setMax((int) COUNTDOWN);

        // This wires the click listeners, since the override adds them after super.resetViews.
        resetViews();
    }

    /**
     * A life the player owns is spent as it is; otherwise the life is paid for from the credit.
     */
    public UseLifeDialog setUsageType(PurchaseMode mode) {
        // The text is set on the UI thread. Returning this lets calls be chained before show.
        host.postUi(() -> messageText.setText(mode == PurchaseMode.byCredit
                ? "جوابت اشتباه بود! با اعتبارت یک جون می\u200cخری و توی بازی می\u200cمونی؟"
                : "جوابت اشتباه بود! از جونت استفاده می\u200cکنی و توی بازی می\u200cمونی؟"));
        return this;
    }

    /**
     * Called from the countdown thread; the bar itself is set on the UI thread.
     */
    void updateProgress() {
        // A local copy, so the posted runnable shows this level and not one the timer has lowered
        // since.
        int level = (int) progressLevel;
        host.postUi(() -> progressBar.setProgress(level));
        if (progressLevel == 0)
            finished = true;
    }

    private void startCountdown() {
        // A cancelled Timer cannot be scheduled again, so any old one is stopped and a new one is
        // made on every start.
        stopCountdown();
        finished = false;
        progressLevel = COUNTDOWN;
        updateProgress();
        countdownTimer = new Timer();
        // The first run comes one TICK later; the full bar has just been drawn above.
        countdownTimer.schedule(new RoundTimerTask(this), TICK, TICK);
    }

    private void stopCountdown() {
        if (countdownTimer != null)
            countdownTimer.cancel();
    }

    private void setupOkButton() {
        okButton.setOnClickListener(v -> {
            // finished with time left: a countdown run that is under way only hides the dialog
            finished = true;
            stopCountdown();
            listener.onOkClicked();
            hideAnimated();
        });
    }

    private void setupCloseButton() {
        closeButton.setOnClickListener(v -> {
            // The flag is set before the timer stops, so a countdown run already under way only
            // hides the dialog.
            finished = true;
            stopCountdown();
            listener.onCloseClicked();
            hideAnimated();
        });
    }

    @Override
    public void show() {
        // A second show while showing is ignored, so the countdown is not restarted.
        if (getShowing()) return;
        super.show();
        startCountdown();
    }

    @Override
    public void hide() {
        // The countdown stops on every way out: hide, hideAnimated and both buttons.
        stopCountdown();
        super.hide();
    }

    @Override
    public void hideAnimated() {
        stopCountdown();
        super.hideAnimated();
    }

    @Override
    protected Class getDialogClass() {
        return UseLifeDialog.class;
    }

    @Override
    public void resetViews() {
        super.resetViews();
        setupCloseButton();
        setupOkButton();
    }

    public interface UseLifeDialogListener {
        void onOkClicked();

        void onCloseClicked();
    }
}
