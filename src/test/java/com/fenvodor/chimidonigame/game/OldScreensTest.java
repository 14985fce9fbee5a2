/*
 * Runs the older screens under Robolectric against the local game server that ServerTest starts
 * and resets before each test. Each test signs a user in where the screen needs one, then builds
 * the activity with setup so it is created, started and resumed. It then idles the main looper
 * until server replies reach the views or the activity finishes. Results are checked in the views,
 * in the server's stored user and in the AppPreferences session, and every test ends by clicking
 * each button the screen shows.
 */
package com.fenvodor.chimidonigame.game;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;
import com.fenvodor.chimidonigame.game.ui.InfoPages;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The older-version screens (game.*): each starts on its layout and talks to the stand-in. */
public class OldScreensTest extends ServerTest {
    private static final String PHONE = "09121234567";

    /** What the older screens store is the current version's session. */
    private static AppPreferences session() {
        // This is looked up on each call because ServerTest clears the AppPreferences singleton
        // before every test, so a copy kept in a static field would outlive that reset.
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses every button a shows (an android:onClick that a's class lacks throws), lets replies land. */
    private void pressEveryButton(Activity a) {
        InfoPages.clickEveryButton(a);
        // The half-second settle lets replies to requests started by the clicks be handled within
        // this test.
        settle();
    }

    @Test
    public void mainScreenShowsProfileAndNextGameFromServer() {
        GameServer.User u = signIn(PHONE);
        // These fields change the server's own user object after signIn, so the profile request
        // the screen sends on start returns them.
        u.firstname = "مریم";
        u.lastname = "احمدی";
        u.points = 100;
        u.winnings = 7000;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once the name shows, the profile reply has been applied, and the points, lives and
        // winnings checked next come from that same reply.
        waitUntil(() -> text(a, R.id.main_fullname).equals("مریم احمدی"));
        assertEquals("\u0661\u0660\u0660", text(a, R.id.main_curr_points));
        assertEquals("\u0662", text(a, R.id.main_life_number)); // 100 / 45 lives
        assertEquals("\u0667\u0660\u0660\u0660", text(a, R.id.main_curr_winnings));
        assertEquals(u.username, session().getUsername());
        waitUntil(() -> text(a, R.id.nextGameTime).equals("بازی بعدی: شنبه 21:00"));
        assertEquals(View.GONE, a.findViewById(R.id.btnconnect).getVisibility());
        pressEveryButton(a);
    }

    @Test
    public void prizeScreenSavesShebaOnlyWith24Digits() {
        signIn(PHONE);
        PrizeActivity a = Robolectric.buildActivity(PrizeActivity.class).setup().get();
        EditText sheba = a.findViewById(R.id.input_shaba);
        // With 23 digits the click must set an error on the field and send nothing, which is shown
        // by the server's count of updatemyshaba calls staying at zero.
        sheba.setText("12345678901234567890123");
        a.findViewById(R.id.btn_shaba_update).performClick();
        assertNotNull(sheba.getError());
        assertEquals(0, server.count("/users/updatemyshaba"));

        // With 24 digits the field shows no error, the request is sent and the screen finishes;
        // both the server's user and the session then hold the number.
        sheba.setText("123456789012345678901234");
        a.findViewById(R.id.btn_shaba_update).performClick();
        assertNull(sheba.getError());
        waitUntil(a::isFinishing);
        assertEquals("123456789012345678901234", server.user(PHONE).shaba);
        assertEquals("123456789012345678901234", session().getSheba());
        pressEveryButton(a);
    }

    @Test
    public void referralAndUserInfoScreensSaveThroughServer() {
        signIn(PHONE);
        String friend = server.addUser("09120000000").username;
        // The session starts with a different referrer, so the later check proves the screen wrote
        // the friend's username.
        session().setReferrer("NOBODY");
        ReferredByActivity r = Robolectric.buildActivity(ReferredByActivity.class).setup().get();
        ((EditText) r.findViewById(R.id.ref_text)).setText(friend);
        r.findViewById(R.id.ref_send).performClick();
        waitUntil(r::isFinishing);
        assertEquals(friend, server.user(PHONE).referrer);
        assertEquals(friend, session().getReferrer());
        pressEveryButton(r);

        UserInfoActivity i = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((EditText) i.findViewById(R.id.userinfo_firstname)).setText("مریم");
        i.findViewById(R.id.btnuserinfo_send).performClick();
        waitUntil(i::isFinishing);
        assertEquals("مریم", server.user(PHONE).firstname);
        assertEquals("مریم", session().getFirstName());
        pressEveryButton(i);
    }

    @Test
    public void sponsorsScreenListsFourSponsorsWithLogos() {
        SponsorsActivity a = Robolectric.buildActivity(SponsorsActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.sponsors_recycler_view);
        // A RecyclerView creates no child views until it is measured and laid out, and 2000 pixels
        // of height leaves room for all four cards to be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(4, list.getChildCount());
        String[] names = {"هوآوی", "سامسونگ", "دماوند", "کاله"};
        for (int i = 0; i < 4; i++) {
            View card = list.getChildAt(i);
            assertEquals(names[i], ((TextView) card.findViewById(R.id.winnersName)).getText().toString());
            assertNotNull(((ImageView) card.findViewById(R.id.imageView)).getDrawable());
        }
        assertEquals("جایزه: ۲/۰۰۰/۰۰۰ تومان",
                ((TextView) list.getChildAt(0).findViewById(R.id.winnersAmount)).getText().toString());
        pressEveryButton(a);
    }
}
