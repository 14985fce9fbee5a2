package com.fenvodor.chimidonigame.game;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvodor.chimidonigame.game.api.SystemHelper;
import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.state.AppConfig;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that go through the stand-in game server: one server per sandbox on
 * 127.0.0.1 (its port kept for the whole run), reset before each test, the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static GameServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        // Port 0 lets the system pick a free port. The field is static, so one server serves every
        // test in the sandbox.
        if (server == null) server = new GameServer().start(0);
        // Brings the server back to its starting state, so users and request counts from earlier
        // tests do not leak in.
        server.reset();
        // The trailing slash is part of the URL the app expects; GeneralCallbackTest builds its
        // own URL the same way.
        AppConfig.serverUrl = server.url() + "/";
        AppConfig.socketUrl = server.socketUrl();
        // Singletons keep the first test's Application, preferences and receivers: rebuild them.
        for (Class<?> c : new Class<?>[]{UserHelper.class, SystemHelper.class, AppPreferences.class,
                LocalBroadcastManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields of the class's own type, the singleton instances, are
                // cleared. getInstance then builds a new one on the current Application.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** A user on the server (name set) whose session is stored in the app. */
    protected GameServer.User signIn(String phone) {
        GameServer.User u = server.addUser(phone);
        u.firstname = "علی";
        u.lastname = "رضایی";
        // The name is marked set on both sides (in the session as "1"), so screens treat this user
        // as past the name form.
        u.nameSet = true;
        AppPreferences session = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        session.setDataVersion(1000029);
        session.setToken(u.token);
        session.setCellNumber(phone);
        session.setFirstName(u.firstname);
        session.setLastName(u.lastname);
        session.setUsername(u.username);
        session.setNameSet("1");
        return u;
    }

    /** Idles the main looper until the condition holds; fails after 10 seconds. */
    protected void waitUntil(BooleanSupplier condition) {
        // Each pass idles the main looper so posted callbacks run, then sleeps 20 ms so network
        // threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so one that first holds on the last
            // pass still passes.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt becomes a test failure, so callers need no throws clause.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's clock forward (the app's delayed tasks). */
    protected void idleFor(long ms) {
        // Only tasks due within ms of the looper's clock run; the clock does not follow real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets replies already on their way reach the screen, where there is nothing to wait for. */
    protected void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition is false until the half second is over, so this always waits the full 500
        // ms, plus at most one 20 ms sleep.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The class name (an implicit intent: its action) of the next activity a started; null if none. */
    protected static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // An explicit intent gives its component's class name; an implicit one gives its action.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    /** Waits until a starts an activity, then gives what {@link #started} gives. */
    protected String awaitStarted(Activity a) {
        // peek leaves the intent in place, so started can still take it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return started(a);
    }

    /** Takes the network away from the app (NetworkUtil asks a's ConnectivityManager); returns what gives it back. */
    protected static Runnable goOffline(Activity a) {
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // The current network is saved before it is removed, so the returned Runnable restores the
        // same one.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return () -> shadowOf(cm).setActiveNetworkInfo(online);
    }

    /** Waits for the no-network dialog (NetworkUtil checks once more after a second). */
    protected void awaitNoNetworkDialog(Activity a) {
        // 1100 ms is just past NumberUtil's one-second recheck.
        idleFor(1100);
        waitUntil(() -> a.findViewById(R.id.noNetworkDialogBack).getVisibility() == View.VISIBLE);
    }

    /** Back online, the no-network dialog's OK replays what was queued. */
    protected static void retryOnline(Activity a, Runnable online) {
        // The network comes back before OK is pressed, so the replayed request finds it available.
        online.run();
        a.findViewById(R.id.okButtonNND).performClick();
    }
}
