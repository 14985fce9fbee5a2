/*
 * Plays whole game sessions against the test server's socket, with the test deciding when each
 * question is asked and revealed and when the game finishes. Helpers open the screen, wait for a
 * question to appear, tap options and wait until the server holds the answer. The main looper
 * clock moves in 16 ms frames, so timers, animations and the app's delayed dialogs happen in
 * order. Each test checks both what the screen shows and what the server recorded about the
 * player: in play or out, points, winnings and chats.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live game against the stand-in server's socket: the server is driven question by
 * question, the app's delays by the main looper clock.
 */
public class GameActivityTest extends ServerTest {
    /**
     * Same phone for signIn and for the server.player and server.user lookups.
     */
    private static final String PHONE = "09121112233";
    /**
     * Kept so closeGame can pause, stop and destroy the activity after each test; null when a test
     * never opened the game.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    /**
     * Frames are paused, or a running animation (the 10-second timer ring) would run the looper
     * clock to its end on every idle; so waiting moves the clock one frame at a time.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Moves the clock frame by frame, so animations start and end as on a phone. */
    private void step(long ms) {
        // One 16 ms idle per frame, rounded up: step(100) runs seven idles, 112 ms in all.
        for (long t = 0; t < ms; t += 16) idleFor(16);
    }

    /**
     * Each check first moves the clock one frame, so a condition waiting on a timer or animation
     * can become true.
     */
    private void awaitUi(BooleanSupplier condition) {
        waitUntil(() -> {
            step(16);
            return condition.getAsBoolean();
        });
    }

    @After
    public void closeGame() {
        // serverRefusalsShowTheirMessage destroys its first controller itself before start
        // reassigns the field, so here only the last one is torn down.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the game screen and waits for HELLOBACK to start the stream. */
    private GameActivity start() {
        // setup runs create, start and resume; the wait holds until the video layout shows and the
        // server lists the player.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        awaitUi(() -> shown(R.id.videoLayout) && server.player(PHONE) != null);
        return activity;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void waitForQuestion() {
        // The title check ties the dialog to the question just asked, not to an earlier one still
        // on screen.
        awaitUi(() -> shown(R.id.questionAnswerDialogBack) && text(R.id.questionTitleText).equals(server.current().text));
        step(100);
    }

    private View option(int number) {
        // One frame first, so pending layout of the list has run; numbers are 1-based and adapter
        // positions 0-based, so option 1 is position 0.
        step(20);
        RecyclerView list = activity.findViewById(R.id.optionList);
        return list.findViewHolderForAdapterPosition(number - 1).itemView;
    }

    /** Taps an option of the question on screen and waits until the server has it. */
    private void answer(int number) {
        option(number).findViewById(R.id.optionButton).performClick();
        // Holds until the server's record of this player's answer equals the tapped number.
        awaitUi(() -> server.player(PHONE).answer == number);
    }

    /** THEANSWER is on screen once the right option shows its count. */
    private void revealAndWait() {
        server.reveal();
        // right is 1-based like the options, hence right - 1 below.
        int right = server.current().answer;
        awaitUi(() -> {
            RecyclerView.ViewHolder row = ((RecyclerView) activity.findViewById(R.id.optionList)).findViewHolderForAdapterPosition(right - 1);
            // The row may not be laid out yet, so a null holder just means keep waiting.
            return row != null && !((TextView) row.itemView.findViewById(R.id.totalSelections)).getText().toString().isEmpty();
        });
    }

    @Test
    public void wholeQuizWonToTheEnd() {
        signIn(PHONE);
        // Two questions; the answer loop below runs once for each.
        server.openGame(2);
        server.endMs = 100;
        start();
        // One signed-in player, so the count reads 1.
        awaitUi(() -> text(R.id.userCountText).equals("1"));

        for (int q = 1; q <= 2; q++) {
            server.ask();
            waitForQuestion();
            assertEquals(server.current().ans1, ((TextView) option(1).findViewById(R.id.option)).getText().toString());
            assertTrue(shown(R.id.timerText));
            int right = server.current().answer;
            answer(right);
            // a second tap sends nothing more
            option(right % 3 + 1).findViewById(R.id.optionButton).performClick();
            revealAndWait();
            // A count of 1 on the right option shows the second tap was not counted.
            assertEquals("1", ((TextView) option(right).findViewById(R.id.totalSelections)).getText().toString());
            assertTrue(server.player(PHONE).inPlay);
            step(600);
            assertTrue(shown(R.id.rightAnswerText));
        }
        // ANSWER carried the answer history: restarted at question 1, one digit per answer
        assertEquals(" 21", AppPreferences.getInstance(activity).getAnswerHistory());

        // About two seconds after the last reveal the win dialog opens.
        step(2100);
        assertTrue(shown(R.id.gameViewWinDialogBack));
        assertEquals("1 میلیون تومان جایزه\u200cی شما", text(R.id.yourPrizeTextGVW));

        // Finishing the game sends the winners list: one winner, with the whole 1,000,000 prize
        // credited to this user on the server.
        server.finishGame();
        awaitUi(() -> shown(R.id.winnersLayout));
        assertEquals("جایزه: 1,000,000 تومان", text(R.id.winnersPrizeTotal));
        assertEquals("1 برنده", text(R.id.winnersListTotal));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        assertEquals(1000000, server.user(PHONE).winnings);

        // The activity closes on its own after the winners screen, with no tap.
        awaitUi(() -> activity.isFinishing());
    }

    @Test
    public void unansweredQuestionLostThenLifeUsed() {
        GameServer.User user = signIn(PHONE);
        // 90 points, of which using a life costs 45, as the check after the OK tap shows.
        user.points = 90;
        server.openGame(3);
        start();
        // A full heart while a life is available; it turns empty once the life is used.
        assertEquals(R.drawable.icon_heart, heart());

        server.ask();
        waitForQuestion();
        // the 10-second timer runs out: the app answers 0 for the player
        step(10100);
        assertEquals(" 0", AppPreferences.getInstance(activity).getAnswerHistory());
        revealAndWait();
        // The unanswered question takes the player out of play on the server.
        assertFalse(server.player(PHONE).inPlay);

        step(1100);
        assertTrue(shown(R.id.gameViewUseLifeDialogBack));
        // OK on the life dialog puts the player back in play and takes 45 points: 90 becomes 45.
        activity.findViewById(R.id.okButtonGVU).performClick();
        awaitUi(() -> server.player(PHONE).inPlay);
        assertEquals(45, server.user(PHONE).points);
        step(300);
        // 300 ms later the life dialog has given way to the message box with the use-life text.
        assertFalse(shown(R.id.gameViewUseLifeDialogBack));
        assertTrue(shown(R.id.fenvodorMessageBoxBack));
        assertEquals(activity.getString(R.string.use_life_text), text(R.id.messageText));
        assertEquals(R.drawable.icon_empty_heart, heart());

        // back in play: the next right answer keeps the player in
        server.ask();
        waitForQuestion();
        answer(server.current().answer);
        revealAndWait();
        assertTrue(server.player(PHONE).inPlay);
    }

    @Test
    public void wrongAnswerWithoutLifeLosesAndSpectatorCannotAnswer() {
        signIn(PHONE);
        server.openGame(3);
        start();

        server.ask();
        waitForQuestion();
        // answer % 3 + 1 always differs from the right answer: 1 gives 2, 2 gives 3, 3 gives 1.
        int wrong = server.current().answer % 3 + 1;
        answer(wrong);
        revealAndWait();
        assertFalse(server.player(PHONE).inPlay);
        step(600);
        assertTrue(shown(R.id.wrongAnswerText));
        // With no points for a life, no life dialog appears; 2100 ms after the reveal the lose
        // dialog does.
        step(1500);
        assertFalse(shown(R.id.gameViewUseLifeDialogBack));
        assertTrue(shown(R.id.gameViewLoseDialogBack));
        assertEquals("پاسخ اشتباه شما", text(R.id.yourAnswerLabelGVL));
        View yourAnswer = activity.findViewById(R.id.yourAnswerGVL);
        // The lose dialog repeats the chosen option's text and its selection count of 1.
        assertEquals(answerText(wrong), ((TextView) yourAnswer.findViewById(R.id.option)).getText().toString());
        assertEquals("1", ((TextView) yourAnswer.findViewById(R.id.totalSelections)).getText().toString());

        // a spectator's tap on the next question only shows the elimination notice
        server.ask();
        waitForQuestion();
        option(1).findViewById(R.id.optionButton).performClick();
        assertEquals("حذف شدی!", text(R.id.errorText));
        assertTrue(shown(R.id.errorText));
        // The server still holds 0 for the spectator after the tap.
        assertEquals(0, server.player(PHONE).answer);
    }

    @Test
    public void goldenQuestionKeepsPlayerInAndRefusedLifeLoses() {
        GameServer.User user = signIn(PHONE);
        user.points = 90;
        // Moves the question at index 3 to the front, so the first question asked is the golden
        // one.
        server.questions.add(0, server.questions.remove(3));
        server.openGame(3);
        start();

        // a wrong answer to a golden question drops nobody
        server.ask();
        waitForQuestion();
        answer(server.current().answer % 3 + 1);
        revealAndWait();
        step(2100);
        // After 2100 ms the player is still in play and neither the life dialog nor the lose
        // dialog has opened.
        assertTrue(server.player(PHONE).inPlay);
        assertFalse(shown(R.id.gameViewUseLifeDialogBack));
        assertFalse(shown(R.id.gameViewLoseDialogBack));

        // a wrong answer to an ordinary one: the life is offered, closing it loses
        server.ask();
        waitForQuestion();
        answer(server.current().answer % 3 + 1);
        revealAndWait();
        step(1100);
        assertTrue(shown(R.id.gameViewUseLifeDialogBack));
        // Closing the life dialog refuses it: the lose dialog follows, the player is out and the
        // points stay at 90.
        activity.findViewById(R.id.closeButtonGVU).performClick();
        step(1100);
        assertTrue(shown(R.id.gameViewLoseDialogBack));
        assertFalse(server.player(PHONE).inPlay);
        assertEquals(90, server.user(PHONE).points);
    }

    private int heart() {
        // Returns the resource id the heart drawable was created from, so tests compare icons by
        // resource.
        return shadowOf(((ImageView) activity.findViewById(R.id.heartIcon)).getDrawable()).getCreatedFromResId();
    }

    private String answerText(int number) {
        GameServer.Question q = server.current();
        // Option numbers 1 and 2 map to ans1 and ans2; any other number falls to ans3.
        return number == 1 ? q.ans1 : number == 2 ? q.ans2 : q.ans3;
    }

    @Test
    public void chatBothWaysAndBackCloseDialog() {
        signIn(PHONE);
        server.openGame(1);
        start();
        step(100);

        activity.findViewById(R.id.showChatButton).performClick();
        // 500 ms lets the chat panel open before it is checked.
        step(500);
        assertTrue(shown(R.id.chatHolder));
        // while the chat is open, back does not offer to leave
        activity.onBackPressed();
        assertFalse(shown(R.id.closeDialogBack));

        ((EditText) activity.findViewById(R.id.chatComment)).setText("سلام  به همه");
        // The sent message is added to the local list at once, before the server has it, and the
        // input is then cleared.
        activity.findViewById(R.id.sendChatButton).performClick();
        RecyclerView chat = activity.findViewById(R.id.chatRecycler);
        assertEquals(1, chat.getAdapter().getItemCount());
        awaitUi(() -> server.chats.contains("علی رضایی: سلامبه همه"));
        assertEquals("", text(R.id.chatComment));

        // A chat from another player arrives as SHOWCHAT with a chattext of name, colon and text;
        // the row shows the part before the colon as the username.
        server.broadcast("SHOWCHAT", "chattext", "مریم: سلام علی");
        awaitUi(() -> chat.getAdapter().getItemCount() == 2);
        step(100);
        TextView user = chat.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.username);
        assertEquals("مریم", user.getText().toString());

        step(1100);
        // 1100 ms later, back does open the leave dialog, and its OK button finishes the activity.
        activity.onBackPressed();
        step(300);
        assertTrue(shown(R.id.closeDialogBack));
        activity.findViewById(R.id.okButtonCD).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverRefusalsShowTheirMessage() {
        signIn(PHONE);
        // no game open: an error HELLOBACK
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        awaitUi(() -> "بازی در حال برگزاری نیست - قطع خواهید شد".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(R.id.videoLayout));
        // Torn down here because start below replaces the controller field.
        controller.pause().stop().destroy();

        server.openGame(1);
        start();
        // GOAWAY's message is shown with the same disconnect suffix as the error HELLOBACK.
        server.sendTo(PHONE, "GOAWAY", "code", "-1", "message", "از بازی بیرون رانده شدی");
        awaitUi(() -> "از بازی بیرون رانده شدی - قطع خواهید شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lateJoinerSeesNotificationAndCount() {
        signIn(PHONE);
        server.openGame(2);
        // The question is asked before the player joins, so they arrive late.
        server.ask();
        start();
        awaitUi(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("ای بابا، دیر رسیدی. می\u200cتونی بازی رو نگاه کنی ولی نمی\u200cتونی جواب بدی.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(server.player(PHONE).inPlay);

        // A notification lasting 1000 ms: the holder shows its message and is hidden again by 1100
        // ms.
        server.notification("مشکل فنی داریم", 1000);
        awaitUi(() -> shown(R.id.technicalIssueHolder));
        assertEquals("مشکل فنی داریم", text(R.id.technicalIssueMessage));
        step(1100);
        assertFalse(shown(R.id.technicalIssueHolder));

        // 12345 players are shown in thousands with one decimal, 12.3, followed by the unit word.
        server.broadcast("PLAYERCOUNT", "playercount", "12345");
        awaitUi(() -> text(R.id.userCountText).equals("12.3 هزار"));
    }

    @Test
    public void disconnectAndSocketFailureOfferReconnect() {
        signIn(PHONE);
        server.openGame(1);
        start();

        server.broadcast("DISCONNECTED");
        awaitUi(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog disconnected = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("قطع شدی", shadowOf(disconnected).getTitle().toString());
        // The neutral button dismisses the disconnect dialog.
        disconnected.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // the connection drops mid-game
        server.dropSockets();
        // The wait ends when a new dialog replaces the disconnect one.
        awaitUi(() -> ShadowAlertDialog.getLatestAlertDialog() != disconnected);
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("از سرور ما قطع شدی...", shadowOf(failure).getMessage().toString());
        // Choosing to reconnect shows a connecting toast, finishes this activity and starts
        // GameActivity again.
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(100);
        assertTrue(ShadowToast.showedToast("در حال اتصال..."));
        assertTrue(activity.isFinishing());
        assertEquals(GameActivity.class.getName(), started(activity));
    }
}
