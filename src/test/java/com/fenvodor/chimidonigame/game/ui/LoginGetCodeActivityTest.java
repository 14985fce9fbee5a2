/*
 * Covers the code screen that follows phone entry. A right code stores the token and phone and
 * goes on to the rules page or the main screen, a code that is not four characters is rejected
 * locally, a wrong code leaves the session empty, and a link returns to phone entry. launch passes
 * the phone number in the TELEPHONE extra, and userWithCode sets the code the server accepts.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;
import com.fenvodor.chimidonigame.game.ui.info.HtmlInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginGetCodeActivityTest extends ServerTest {
    private static final String PHONE = "09121234567";

    /**
     * The extra key matches the one the phone screen sends, which LoginGetTelActivityTest checks.
     */
    private LoginGetCodeActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginGetCodeActivity.class)
                .putExtra("TELEPHONE", PHONE);
        return Robolectric.buildActivity(LoginGetCodeActivity.class, intent).setup().get();
    }

    private GameServer.User userWithCode(String code) {
        GameServer.User u = server.addUser(PHONE);
        u.code = code;
        return u;
    }

    @Test
    public void goodCodeStoresSessionThenRulesPageLeadsToMainScreen() {
        GameServer.User u = userWithCode("4321");
        LoginGetCodeActivity a = launch();
        a.codeInput.setText("4321");
        a.signUpButton.performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        AppPreferences session = AppPreferences.getInstance(a);
        assertEquals(u.token, session.getToken());
        assertEquals(PHONE, session.getPhoneNumber());
        assertTrue(a.isFinishing());

        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(HtmlInfoActivity.class.getName(), rules.getComponent().getClassName());
        HtmlInfoActivity page = Robolectric.buildActivity(HtmlInfoActivity.class, rules).setup().get();
        String shown = ((TextView) page.findViewById(R.id.htmlInfoText)).getText().toString();
        // The page shows the rules resource rendered from HTML, so the expected value goes through
        // the same Html.fromHtml conversion.
        assertEquals(Html.fromHtml(page.getString(R.string.rules_info)).toString(), shown);
        // Called directly with a null view, which shows the method does not read its view
        // argument.
        page.closeActivity(null);
        assertEquals(MainActivity.class.getName(), awaitStarted(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void codeWithNameSetGoesStraightToMainScreen() {
        userWithCode("4321");
        // A name-set flag of "1" skips the rules page; LoginGetTelActivityTest shows that "0"
        // leads to it.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setNameSet("1");
        LoginGetCodeActivity a = launch();
        a.codeInput.setText("4321");
        a.signUpButton.performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(a));
    }

    @Test
    public void codeNotFourCharactersShowsErrorAndSendsNothing() {
        userWithCode("4321");
        LoginGetCodeActivity a = launch();
        // Two characters fail the four-character check. The field gets an error, the failure toast
        // appears, and /users/login is never called.
        a.codeInput.setText("43");
        a.signUpButton.performClick();
        waitUntil(() -> "ورود، ناموفق".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(a.codeInput.getError());
        assertEquals(0, server.count("/users/login"));
    }

    @Test
    public void wrongCodeShowsFailureAndReenablesButton() {
        userWithCode("4321");
        LoginGetCodeActivity a = launch();
        a.codeInput.setText("9999");
        a.signUpButton.performClick();
        // Waits for the request and the toast together; the button is re-enabled afterwards, so it
        // gets its own wait.
        waitUntil(() -> server.count("/users/login") == 1 && "ورود، ناموفق".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(a.signUpButton::isEnabled);
        assertEquals("", AppPreferences.getInstance(a).getToken());
        assertFalse(a.isFinishing());
    }

    @Test
    public void reEnterNumberReturnsToPhoneScreen() {
        // No server user is needed, since this link makes no login request.
        LoginGetCodeActivity a = launch();
        a.loginLink.performClick();
        assertEquals(LoginGetTelActivity.class.getName(), awaitStarted(a));
        assertTrue(a.isFinishing());
    }
}
