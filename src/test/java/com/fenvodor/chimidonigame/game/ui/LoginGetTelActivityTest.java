/*
 * Covers the launcher. The phone form appears after the splash, and a valid number signs up and
 * opens the code screen. Bad numbers and server errors show a failure toast, and an offline
 * attempt is queued until the no-network dialog retries it. A stored number skips the form, and
 * stored data of an older data version is cleared. launch builds the activity and advances past
 * the splash before each test acts.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.content.Intent;
import android.view.View;

import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;
import com.fenvodor.chimidonigame.game.ui.info.HtmlInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginGetTelActivityTest extends ServerTest {
    /**
     * Both local validation and a failed sign-up show this same toast, so the tests tell them
     * apart by the request count and the field error.
     */
    private static final String FAILED = "ورود، ناموفق";

    private LoginGetTelActivity launch() {
        LoginGetTelActivity a = Robolectric.buildActivity(LoginGetTelActivity.class).setup().get();
        idleFor(4000); // the splash fades out from 3 s for 0.5 s (Robolectric may already have run it)
        return a;
    }

    @Test
    public void launcherShowsPhoneFormAfterSplash() {
        LoginGetTelActivity a = launch();
        assertEquals("v 1.0.29", a.versionName.getText().toString());
        // The splash ends fully transparent and gone, not just hidden behind the form.
        assertEquals(0f, a.splashHolder.getAlpha(), 0f);
        assertEquals(View.GONE, a.splashHolder.getVisibility());
        assertEquals(View.VISIBLE, a.loginHolder.getVisibility());
        assertTrue(a.cellNumberInput.isShown());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void validNumberSignsUpAndOpensCodeScreen() {
        LoginGetTelActivity a = launch();
        a.cellNumberInput.setText("09121234567");
        a.loginButton.performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginGetCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("09121234567", next.getStringExtra("TELEPHONE"));
        // A code recorded for the number shows that the sign-up request reached the server.
        assertNotNull(server.lastCode("09121234567"));
    }

    @Test
    public void badNumbersShowFieldErrorAndSendNothing() {
        LoginGetTelActivity a = launch();
        // Each is rejected: empty, one digit short, and eleven digits that start differently from
        // the valid number.
        for (String bad : new String[]{"", "0912123456", "08121234567"}) {
            // Resetting the toast and clearing the error make each round's wait and assertion
            // reflect only that attempt.
            ShadowToast.reset();
            a.cellNumberInput.setText(bad);
            a.cellNumberInput.setError(null);
            a.loginButton.performClick();
            waitUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
            assertNotNull(bad, a.cellNumberInput.getError());
        }
        assertEquals(0, server.count("/users/signup"));
    }

    @Test
    public void serverErrorOnSignUpShowsFailureAndCanBeRetried() {
        LoginGetTelActivity a = launch();
        server.failNext("/users/signup");
        a.cellNumberInput.setText("09121234567");
        a.loginButton.performClick();
        waitUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.loginButton.isEnabled());
        // The progress dialog is dismissed and the button re-enabled, so the second click can sign
        // up normally.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.loginButton.performClick();
        assertEquals(LoginGetCodeActivity.class.getName(), awaitStarted(a));
    }

    @Test
    public void offlineAttemptIsQueuedAndRetriedFromNoNetworkDialog() {
        LoginGetTelActivity a = launch();
        // The returned Runnable restores the network; retryOnline uses it to replay the queued
        // attempt.
        Runnable online = goOffline(a);
        a.cellNumberInput.setText("09121234567");
        a.loginButton.performClick();
        awaitNoNetworkDialog(a);
        // Zero requests while offline, and exactly one after the retry, so the queued attempt is
        // sent once.
        assertEquals(0, server.count("/users/signup"));

        retryOnline(a, online);
        assertEquals(LoginGetCodeActivity.class.getName(), awaitStarted(a));
        assertEquals(1, server.count("/users/signup"));
    }

    @Test
    public void storedNumberSkipsFormToRulesOrMainScreen() {
        signIn("09121234567");
        // A stored session with the name set goes straight to the main screen; a name-set flag of
        // "0" goes to the rules page.
        assertEquals(MainActivity.class.getName(), started(launch()));

        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setNameSet("0");
        assertEquals(HtmlInfoActivity.class.getName(), started(launch()));
    }

    @Test
    public void storageOlderThanThisBuildIsCleared() {
        signIn("09121234567");
        AppPreferences session = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Stored data version 1000028 is below the 1000029 this build writes, so launch clears the
        // stored phone, writes 1000029 and shows the form.
        session.setDataVersion(1000028);
        LoginGetTelActivity a = launch();
        assertEquals("", session.getPhoneNumber());
        assertEquals(1000029, session.getDataVersion());
        assertEquals(View.VISIBLE, a.loginHolder.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
