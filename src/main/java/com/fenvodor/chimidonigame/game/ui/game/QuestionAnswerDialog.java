/*
 * Runs one question round as a dialog. showQuestion or showAnswer binds a GameSession into the
 * views and the option adapter, then show starts the matching sound and the TimerController
 * countdown. In QUESTION state a tap goes through selectAnswer, which forwards at most one answer
 * per bound question to the AnswerListener. The timer's two-second warning starts a vibration
 * countdown, and its timeout locks the options, sends 0 if nothing was sent and reports the round
 * finished. In ANSWER state show plays the result banner and sound instead. hide and hideAnimated
 * stop the sound and timer and clear the feedback texts.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.state.model.Contestant;
import com.fenvodor.chimidonigame.game.state.model.GameSession;
import com.fenvodor.chimidonigame.game.state.model.PlayerState;
import com.fenvodor.chimidonigame.game.ui.base.BaseDialog;
import com.fenvodor.chimidonigame.game.util.runner.Runner;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;

import java.util.List;

public class QuestionAnswerDialog extends BaseDialog implements AnswerSelectionListener, TimerCallback {
    private SoundPool soundPool;
    private int startSoundId;
    private int bgSoundId;
    /**
     * Stream id of the looping question sound, kept so cleanup and onTimeout can stop it.
     */
    private int activeStreamId;
    private TextView onlineUserText;
    private TextView rightAnswerText;
    private TextView wrongAnswerText;
    private RecyclerView optionList;
    private TextView statusText;
    private TextView errorText;
    private TextView spectatorText;
    private TextView questionTitleText;
    private TimerController timer;
    private AppCompatImageView heartIcon;

    private AnswerListener listener;
    private OptionListAdapter optionAdapter;
    private GameSession question;
    private DialogState state;
    /**
     * bindQuestion resets these round flags: answerSubmitted and timedOut gate selectAnswer, and
     * vibrateCount counts the short pulses still to come.
     */
    private boolean answerSubmitted = false;
    private int vibrateCount = 0;
    private boolean timedOut;
    private AnswerMessage answerResult;


    private void startQuestionSound() {

        // Priority 2 with loop 3 plays the clip four times in all (once plus three repeats) at
        // normal rate.
        activeStreamId = soundPool.play(bgSoundId, 1.f, 1.f, 2, 3, 1f);
        vibrate(300);
    }

    /**
     * Self-rescheduling countdown on the UI thread. Each step gives a 100 ms pulse, decrements the
     * count and posts itself again after a 1f delay; when the count reaches 0 it gives a final 300
     * ms pulse. With vibrateCount 2 this gives pulses of 100, 100 and 300 ms. Any step stops the
     * chain once the dialog is no longer showing.
     */
    private void vibrateCountdown() {
        host.postUi(() -> {
            logger.log("vibrateAndDecreaseCount", "isShowing()", getShowing());
            if (!getShowing()) return;
            if (vibrateCount == 0) {
                vibrate(300);
                return;
            }
            vibrate(100);
            vibrateCount--;
            host.postUiDelayed(QuestionAnswerDialog.this::vibrateCountdown, 1f);
        });
    }

    @Override
    public void hideAnimated() {
        super.hideAnimated();
        // Both hide paths end in cleanup, so neither leaves the question sound or the countdown
        // running.
        cleanup();
    }


    /**
     * Binds the session and resets the round flags but does not show anything; callers chain
     * show() afterwards.
     */
    private QuestionAnswerDialog bindQuestion(DialogState state, GameSession question) {
        this.question = question;
        questionTitleText.setText(question.getTitle());
        // showResults is true for every player state except Spectator.
        updateOptions(question.getContestants(), question.getTotal(), question.getState() != PlayerState.Spectator);
        setOnlineCount(listener.getOnlineCount());
        setHeartIcon(question.hasLife());

        // state is set only after the views are filled; show() reads it to choose the timer
        // visibility and sound.
        this.state = state;
        timedOut = false;
        answerSubmitted = false;
        vibrateCount = 0;
        return this;
    }

    void setHeartIcon(boolean isAlive) {
        // The icon change goes through postUi rather than touching the view directly.
        host.postUi(() ->
                heartIcon.setImageResource(isAlive ? R.drawable.icon_heart : R.drawable.icon_empty_heart));
    }


    /**
     * Order matters: views reset, sounds loaded, adapter attached, then the timer, which looks up
     * its own views through the host.
     */
    private void init(Context context) {
        resetViews();
        loadSounds();
        setupOptionList(context);
        timer = new TimerController(host, this);
    }

    private void updateOptions(List<Contestant> contestants, int total, boolean showResults) {
        optionAdapter.update(contestants, total, showResults);
    }

    private void setOnlineCount(int onlineCount) {
        onlineUserText.setText(GameActivity.formatCount(onlineCount));
    }

    /**
     * On API 26 (O) and later a one-shot VibrationEffect at default amplitude is used; older
     * versions use the plain duration overload.
     */
    private void vibrate(long milliSeconds) {
        Vibrator v = (Vibrator) host.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            v.vibrate(VibrationEffect.createOneShot(milliSeconds, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            v.vibrate(milliSeconds);

    }

    public QuestionAnswerDialog(DialogHost host, Context context, AnswerListener listener) {
        attachTo(host, R.layout.dialog_question_answer);
        this.listener = listener;

        // One view is both overlay and backdrop.
        backdrop = overlay = host.findView(R.id.questionAnswerDialogBack);
        dialogView = host.findView(R.id.questionAnswerLayout);
        onlineUserText = (TextView) host.findView(R.id.onlineUserText);
        rightAnswerText = (TextView) host.findView(R.id.rightAnswerText);
        wrongAnswerText = (TextView) host.findView(R.id.wrongAnswerText);
        questionTitleText = (TextView) host.findView(R.id.questionTitleText);
        optionList = (RecyclerView) host.findView(R.id.optionList);
        statusText = (TextView) host.findView(R.id.statusText);
        errorText = (TextView) host.findView(R.id.errorText);
        spectatorText = (TextView) host.findView(R.id.spectatorText);
        heartIcon = (AppCompatImageView) host.findView(R.id.dialogHeartIcon);
        init(context);
    }

    private void setupOptionList(Context context) {
        optionList.setLayoutManager(new LinearLayoutManager(context));
        optionAdapter = new OptionListAdapter(this);
        optionList.setAdapter(optionAdapter);
    }

    /**
     * Stops the question stream, cancels the countdown and hides every feedback banner.
     */
    private void cleanup() {
        if (soundPool != null)
            soundPool.stop(activeStreamId);
        timer.cancelTimer();
        hideFeedbackTexts();

    }

    private void hideFeedbackTexts() {
        ViewAnimations.hide(rightAnswerText);
        ViewAnimations.hide(wrongAnswerText);
        ViewAnimations.hide(statusText);
        ViewAnimations.hide(errorText);
        ViewAnimations.hide(spectatorText);
    }

    /**
     * Frees the sounds once the game screen is destroyed.
     */
    public void releaseSounds() {
        soundPool.release();
    }

    private void loadSounds() {

        // Allows up to 5 simultaneous streams on the music stream; the final 0 is the sample-rate
        // quality argument.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        startSoundId = soundPool.load(host.getActivity(), R.raw.startbing, 1);
        bgSoundId = soundPool.load(host.getActivity(), R.raw.bgquestionnew, 2);
    }

    /**
     * Besides the start sound, this picks the result banner: each matching AnswerMessage case
     * bounces its text in after a .5f delay. The start sound plays in every case.
     */
    private void playResultSound() {
        switch (answerResult) {
            case WRONG:
                host.postUiDelayed(() -> ViewAnimations.showBounceNoDelay(wrongAnswerText), .5f);
                break;
            case RIGHT:
                host.postUiDelayed(() -> ViewAnimations.showBounceNoDelay(rightAnswerText), .5f);
                break;
            case GOLDEN_RIGHT:
                // GOLDEN_RIGHT and OBSERVER set their text here, while RIGHT and WRONG keep
                // whatever text their views already hold.
                statusText.setText("درست");
                host.postUiDelayed(() -> ViewAnimations.showBounceNoDelay(statusText), .5f);
                break;
            case OBSERVER:
                spectatorText.setText("تماشاچی");
                host.postUiDelayed(() -> ViewAnimations.showBounceNoDelay(spectatorText), .5f);
                break;
        }

        soundPool.play(startSoundId, 1.f, 1.f, 2, 0, 1f);
    }

    /**
     * Swaps the timer for the elimination message for 2.5f, then hides the message. showIfRunning
     * brings the timer back only if cancelTimer has not run in the meantime.
     */
    private void showEliminated() {
        timer.hideIfRunning();
        errorText.setText("حذف شدی!");
        host.postUi(() -> ViewAnimations.showBounceNoDelay(errorText));
        host.postUiDelayed(() -> {
            ViewAnimations.hide(errorText);
            timer.showIfRunning();
        }, 2.5f);

    }

    public QuestionAnswerDialog showQuestion(GameSession data) {
        bindQuestion(DialogState.QUESTION, data);
        return this;
    }

    public QuestionAnswerDialog showAnswer(GameSession gameData, AnswerMessage answerResult) {
        // Stored before show(), which reads it in playResultSound.
        this.answerResult = answerResult;
        logger.log("fillAnswer", "gameState", gameData.getState());
        // Requires at least three contestants, since get(0) to get(2) throw on a shorter list.
        logger.log("fillAnswer", "optionState(0)", gameData.getContestants().get(0).getAnswer());
        logger.log("fillAnswer", "optionState(1)", gameData.getContestants().get(1).getAnswer());
        logger.log("fillAnswer", "optionState(2)", gameData.getContestants().get(2).getAnswer());
        bindQuestion(DialogState.ANSWER, gameData);
        return this;
    }

    @Override
    public Runner getDispatcher() {
        return host.getDispatcher();
    }

    /**
     * Called by the adapter on a tap, and ignored after a timeout or an earlier submission. While
     * the player is InProgress, the first pick locks the list and goes to the listener. Otherwise
     * the QUESTION state shows the elimination message, and the ANSWER state does nothing.
     */
    @Override
    public void selectAnswer(int optionId) {
        logger.log("onAnswerSelected", "optionId", optionId,
                "gameData.getGameState()", question.getState(),
                "isSelectedAnswer", answerSubmitted);
        if (timedOut || answerSubmitted)
            return;
        if (question.getState() == PlayerState.InProgress) {
            answerSubmitted = true;
            optionAdapter.disableSelection();
            listener.selectAnswer(optionId);
        } else if (state == DialogState.QUESTION) {//can show elimination message
            showEliminated();
        }
    }

    @Override
    protected Class getDialogClass() {
        return QuestionAnswerDialog.class;
    }

    /**
     * The timer is hidden first and shown again only for QUESTION. startTimer still runs in
     * ANSWER, so the timeout and onRoundFinished still arrive without a visible countdown.
     */
    @Override
    public void show() {
        super.show();
        timer.hideTimer();
        timer.setTimerVisible(state == DialogState.QUESTION);
        if (state == DialogState.QUESTION)
            startQuestionSound();
        else if (state == DialogState.ANSWER)
            playResultSound();
        // A delay of 0 or less starts no timer, so this round produces neither onTimeout nor
        // onRoundFinished.
        timer.startTimer(question.getAnswerDelay());
    }

    @Override
    public void hide() {
        super.hide();
        cleanup();
    }


    /**
     * In QUESTION state, locks the options, swaps the looping sound for the start sound and sends
     * answer id 0 if the player sent none. In both states it then reports the round finished.
     * Exceptions are printed instead of being thrown back into the countdown.
     */
    @Override
    public void onTimeout() {
        try {
            if (state == DialogState.QUESTION) {
                host.postUi(() -> ViewAnimations.hide(errorText));
                optionAdapter.disableSelection();
                timedOut = true;
                soundPool.stop(activeStreamId);
                soundPool.play(startSoundId, 1.f, 1.f, 2, 0, 1f);
                if (!answerSubmitted)
                    listener.selectAnswer(0);
            }
            listener.onRoundFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tick runs every 10 ms, so this is called many times while two seconds remain; a positive
     * vibrateCount means the countdown is already running, and it is not restarted.
     */
    @Override
    public void onTwoSecondsLeft() {
        if (state == DialogState.QUESTION) {
            if (vibrateCount > 0) return;// already started
            vibrateCount = 2;
            vibrateCountdown();
        }
    }


    /**
     * QUESTION enables answering, the visible timer and the question sound; ANSWER shows the
     * result banner.
     */
    public enum DialogState {
        QUESTION,
        ANSWER
    }

    /**
     * Receives the chosen id (0 on a timeout without an answer), supplies the online count at bind
     * time and is told when each timed round ends.
     */
    public interface AnswerListener {
        void selectAnswer(int answerId);

        int getOnlineCount();

        void onRoundFinished();
    }
}
