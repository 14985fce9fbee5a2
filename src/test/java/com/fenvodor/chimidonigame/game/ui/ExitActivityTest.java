/*
 * Checks that the exit screen's button signs the user out and that the launcher then asks for a
 * phone number again.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.view.View;

import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExitActivityTest extends ServerTest {

    @Test
    public void exitClearsSessionClosesTaskAndLauncherAsksForPhoneAgain() {
        signIn("09121234567");
        ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
        a.exitBtn.performClick();
        // The exit work finishes asynchronously, so the test waits for the activity to finish
        // before reading the session.
        waitUntil(a::isFinishing);
        AppPreferences session = AppPreferences.getInstance(a);
        // Signing out leaves empty strings, not nulls, in the token and the phone number.
        assertEquals("", session.getToken());
        assertEquals("", session.getPhoneNumber());

        // With no stored phone number, the launcher starts nothing after the splash and keeps its
        // phone form visible.
        LoginGetTelActivity launcher = Robolectric.buildActivity(LoginGetTelActivity.class).setup().get();
        idleFor(4000);
        assertEquals(View.VISIBLE, launcher.loginHolder.getVisibility());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.cellNumberInput.isShown());
    }
}
