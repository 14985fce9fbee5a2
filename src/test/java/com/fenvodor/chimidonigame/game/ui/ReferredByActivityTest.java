/*
 * Exercises the screen where a signed-in player enters the code of the user who referred them. A
 * valid code is sent to the server, stored in AppPreferences and closes the screen with RESULT_OK.
 * An unknown code shows a failure toast and leaves the form usable for another try. A referrer
 * already saved makes the form read-only, and a code under three characters is refused before any
 * request.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.Activity;
import android.view.View;

import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReferredByActivityTest extends ServerTest {

    /**
     * Each test signs in and seeds preferences before calling this, because what the screen shows
     * depends on a saved referrer, as storedReferrerIsReadOnly shows.
     */
    private ReferredByActivity launch() {
        return Robolectric.buildActivity(ReferredByActivity.class).setup().get();
    }

    @Test
    public void referralCodeIsSentAndStored() {
        GameServer.User u = signIn("09121234567");
        // Any existing user's username serves as a valid referral code.
        String friend = server.addUser("09351112233").username;
        ReferredByActivity a = launch();
        // With no saved referrer the send button shows and the status view is hidden; the
        // read-only test expects the reverse.
        assertEquals(View.VISIBLE, a.refSend.getVisibility());
        assertEquals(View.GONE, a.refStatus.getVisibility());
        a.refText.setText(friend);
        a.refSend.performClick();
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(friend, u.referrer);
        assertEquals(friend, AppPreferences.getInstance(a).getReferrer());
    }

    @Test
    public void unknownCodeShowsFailureAndCanBeCorrected() {
        GameServer.User u = signIn("09121234567");
        String friend = server.addUser("09351112233").username;
        ReferredByActivity a = launch();
        // U9999 matches no user on the server.
        a.refText.setText("U9999");
        a.refSend.performClick();
        waitUntil(() -> "به روز رسانی ناموفق بود".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.refSend.isEnabled());
        // The latest dialog, shown while the request ran, has been closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.refText.setText(friend);
        a.refSend.performClick();
        waitUntil(a::isFinishing);
        assertEquals(friend, u.referrer);
    }

    @Test
    public void storedReferrerIsReadOnly() {
        signIn("09121234567");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setReferrer("U2002");
        ReferredByActivity a = launch();
        assertEquals("U2002", a.refText.getText().toString());
        assertFalse(a.refText.isEnabled());
        assertEquals(View.GONE, a.refSend.getVisibility());
        assertEquals(View.VISIBLE, a.refStatus.getVisibility());
    }

    @Test
    public void codeShorterThanThreeShowsErrorAndSendsNothing() {
        signIn("09121234567");
        ReferredByActivity a = launch();
        // Two characters, so the field gets an error and the setmyreferral path is never called.
        a.refText.setText("U1");
        a.refSend.performClick();
        waitUntil(() -> a.refText.getError() != null);
        assertNotNull(a.refText.getError());
        assertEquals(0, server.count("/users/setmyreferral"));
    }
}
