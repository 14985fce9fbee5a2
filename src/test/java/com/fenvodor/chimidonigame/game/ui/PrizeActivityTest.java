/*
 * Drives the prize payout screen against the test server. launch signs a user in, gives them
 * winnings on both the server and the saved session, and opens the activity, which shows those
 * amounts and lets a SHEBA request be sent only for enough winnings. Tests then type a SHEBA
 * number, send it, and check what the server recorded, what was saved locally and how the screen
 * ended, including a server failure and a request queued while offline.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrizeActivityTest extends ServerTest {
    /**
     * Twenty-four digits, the length the screen accepts; the refusal test types twenty-five.
     */
    private static final String SHEBA = "123456789012345678901234";

    private GameServer.User user;

    /**
     * Winnings are set on the server user and in AppPreferences before buildActivity, so the
     * screen built afterwards shows them; the total is fixed at 45000 for every test.
     */
    private PrizeActivity launch(long winnings) {
        user = signIn("09121234567");
        user.winnings = winnings;
        AppPreferences session = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        session.setWinnings(String.valueOf(winnings));
        session.setWinningsTotal("45000");
        return Robolectric.buildActivity(PrizeActivity.class).setup().get();
    }

    /**
     * Appends one character at a time, so any text watcher on the field sees each keystroke and
     * can insert its separators as it would while a user types.
     */
    private void type(PrizeActivity a, String digits) {
        for (char c : digits.toCharArray()) a.shebaInput.getText().append(c);
    }

    @Test
    public void winningsBelowMinimumKeepRequestDisabled() {
        // 19999 leaves both the field and the send button disabled, while 25000 in the other tests
        // enables the button.
        PrizeActivity a = launch(19999);
        assertEquals("\u0661\u0669\u0669\u0669\u0669 تومان", a.currentUserWinnings.getText().toString());
        assertFalse(a.shebaInput.isEnabled());
        assertFalse(a.btnShebaInfoSend.isEnabled());
    }

    @Test
    public void validShebaIsFormattedSentStoredAndScreenCloses() {
        PrizeActivity a = launch(25000);
        // Amounts are compared in the exact localized form the activity renders, currency word
        // included.
        assertEquals("\u0662\u06f5\u0660\u0660\u0660 تومان", a.currentUserWinnings.getText().toString());
        assertEquals("\u06f4\u06f5\u0660\u0660\u0660 تومان", a.totalUserWinnings.getText().toString());
        assertTrue(a.btnShebaInfoSend.isEnabled());

        type(a, SHEBA);
        // The 24 digits come out as a group of 2, five groups of 4 and a final 2, joined by
        // dashes.
        assertEquals("12-3456-7890-1234-5678-9012-34", a.shebaInput.getText().toString());
        a.btnShebaInfoSend.performClick();
        waitUntil(() -> a.findViewById(R.id.fenvodorMessageBoxBack).getVisibility() == View.VISIBLE);
        assertEquals("درخواست تسویه شما با موفقیت ارسال شد. جایزه شما حداکثر تا دو هفته آینده واریز خواهد شد.",
                ((TextView) a.findViewById(R.id.messageText)).getText().toString());
        assertEquals(1, user.payments.size());
        // The server copy begins with the bare digits, so the dashes are removed before sending.
        assertTrue(user.payments.get(0).startsWith(SHEBA));
        assertEquals(SHEBA, AppPreferences.getInstance(a).getSheba());

        // The success message stays up for about two seconds; after 2100 ms the screen has
        // finished with RESULT_OK.
        idleFor(2100);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void anythingButTwentyFourDigitsIsRefused() {
        PrizeActivity a = launch(25000);
        // 25 digits, one too many: the field shows an error and no add-payment-request call
        // reaches the server.
        type(a, "1234567890123456789012345");
        a.btnShebaInfoSend.performClick();
        waitUntil(() -> a.shebaInput.getError() != null);
        assertEquals("شماره شبا صحیح نیست.", a.shebaInput.getError().toString());
        assertEquals(0, server.count("/users/add-payment-request"));
    }

    @Test
    public void serverErrorShowsItsMessageAndReenablesButton() {
        PrizeActivity a = launch(25000);
        // failNext makes the add-payment-request call fail, and the toast then carries the
        // server's own message text.
        server.failNext("/users/add-payment-request");
        type(a, SHEBA);
        a.btnShebaInfoSend.performClick();
        waitUntil(() -> "خطای سرور".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button is usable again, the screen stays open and no payment is
        // stored.
        waitUntil(a.btnShebaInfoSend::isEnabled);
        assertFalse(a.isFinishing());
        assertTrue(user.payments.isEmpty());
    }

    @Test
    public void offlineRequestIsQueuedAndReplayed() {
        PrizeActivity a = launch(25000);
        // The Runnable from goOffline is handed to retryOnline later to bring the connection back.
        Runnable online = goOffline(a);
        type(a, SHEBA);
        a.btnShebaInfoSend.performClick();
        // While offline, the click raises the no-network dialog and the server counts nothing; the
        // retry then delivers exactly one payment.
        awaitNoNetworkDialog(a);
        assertEquals(0, server.count("/users/add-payment-request"));
        retryOnline(a, online);
        waitUntil(() -> user.payments.size() == 1);
    }
}
