/*
 * Shows that values written through AppPreferences are what the older PrizeActivity and
 * UserInfoActivity screens display. The test writes a sheba number and username into the signed-in
 * session, builds each older screen and reads its fields back.
 */
package com.fenvodor.chimidonigame.game.state.prefs;

import android.widget.EditText;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.PrizeActivity;
import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The current screens and the older ones (game.*) share one session: what the current version
 * stores, the older screens read (OldScreensTest checks the way back).
 */
public class AppPreferencesTest extends ServerTest {
    /**
     * Two letters and 24 digits; the value only has to come back unchanged in the prize screen's
     * input.
     */
    private static final String SHEBA = "IR123456789012345678901234";

    @Test
    public void olderScreensReadTheSessionTheCurrentVersionStores() {
        signIn("09121234567");
        // A fresh AppPreferences rather than getInstance; the assertions show both reach the same
        // stored session.
        AppPreferences session = new AppPreferences(RuntimeEnvironment.getApplication());
        session.setSheba(SHEBA);
        session.setUsername("U1001");

        PrizeActivity prize = Robolectric.buildActivity(PrizeActivity.class).setup().get();
        assertEquals(SHEBA, ((EditText) prize.findViewById(R.id.input_shaba)).getText().toString());

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The first name is not set here, so it comes from what signIn stored for the server's
        // default user.
        assertEquals("علی", ((EditText) info.findViewById(R.id.userinfo_firstname)).getText().toString());
        assertEquals("U1001", ((TextView) info.findViewById(R.id.user_idcode)).getText().toString());
    }
}
