/*
 * Covers the first-time name screen: valid names go to the server and the local session, a server
 * failure leaves the form usable for a retry, and short names are rejected before any request.
 * Each test signs in, sets up the activity, fills the two name fields and clicks send.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.Activity;

import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstTimeActivityTest extends ServerTest {

    @Test
    public void validNamesAreSavedOnServerAndSession() {
        // The returned server user lets the test check that the update reached the server, not
        // only the session.
        GameServer.User u = signIn("09121234567");
        FirstTimeActivity a = Robolectric.buildActivity(FirstTimeActivity.class).setup().get();
        a.initialFirstName.setText("مریم");
        a.initialLastName.setText("احمدی");
        a.btnFirstSend.performClick();
        waitUntil(a::isFinishing);
        // RESULT_OK is what the main screen waits for to show its panels again.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("مریم", u.firstname);
        assertEquals("احمدی", u.lastname);
        AppPreferences session = AppPreferences.getInstance(a);
        assertEquals("مریم", session.getFirstName());
        assertEquals("احمدی", session.getLastName());
    }

    @Test
    public void serverErrorShowsFailureAndSaveCanBeRetried() {
        GameServer.User u = signIn("09121234567");
        FirstTimeActivity a = Robolectric.buildActivity(FirstTimeActivity.class).setup().get();
        a.initialFirstName.setText("مریم");
        a.initialLastName.setText("احمدی");
        // Only the next /users/updateme fails, so the second click in this test reaches the server
        // normally.
        server.failNext("/users/updateme");
        a.btnFirstSend.performClick();
        waitUntil(() -> "به روز رسانی ناموفق بود".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the button is re-enabled and the progress dialog is dismissed;
        // without both, the retry below could not be clicked.
        assertTrue(a.btnFirstSend.isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.btnFirstSend.performClick();
        waitUntil(a::isFinishing);
        assertEquals("مریم", u.firstname);
    }

    @Test
    public void namesUnderTwoLettersShowErrorsAndSendNothing() {
        signIn("09121234567");
        FirstTimeActivity a = Robolectric.buildActivity(FirstTimeActivity.class).setup().get();
        // A first name of one letter and an empty last name both fail the two-letter minimum. Each
        // field gets an error, the same failure toast as a server error appears, and the request
        // count stays 0.
        a.initialFirstName.setText("م");
        a.btnFirstSend.performClick();
        waitUntil(() -> "به روز رسانی ناموفق بود".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(a.initialFirstName.getError());
        assertNotNull(a.initialLastName.getError());
        assertEquals(0, server.count("/users/updateme"));
    }
}
