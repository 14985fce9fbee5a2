package com.fenvodor.chimidonigame.game.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.ui.ExitActivity;
import com.fenvodor.chimidonigame.game.ui.ReferredByActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends ServerTest {

    private UserInfoActivity launch() {
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    private String opened(UserInfoActivity a, int button) {
        a.findViewById(button).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsStoredProfileAndSavesNames() {
        GameServer.User u = signIn("09121234567");
        UserInfoActivity a = launch();
        assertEquals("علی", a.userInfoFirstName.getText().toString());
        assertEquals("رضایی", a.userInfoLastName.getText().toString());
        assertEquals("کد کاربری شما: " + u.username, a.userIdCode.getText().toString());

        a.userInfoFirstName.setText("مریم");
        a.btnUserInfoSend.performClick();
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("مریم", u.firstname);
    }

    @Test
    public void opensReferralRulesPrivacyAndSignOut() {
        signIn("09121234567");
        UserInfoActivity a = launch();
        assertEquals(ReferredByActivity.class.getName(), opened(a, R.id.btnUserIdForCoin));
        shadowOf(a).clearNextStartedActivities();
        assertEquals(ExitActivity.class.getName(), opened(a, R.id.exitButton));
        shadowOf(a).clearNextStartedActivities();
        assertEquals(HtmlInfoActivity.class.getName(), opened(a, R.id.rulesInfoButton));
        shadowOf(a).clearNextStartedActivities();
        assertEquals(HtmlInfoActivity.class.getName(), opened(a, R.id.privacyInfoButton));

        // The privacy page shows its text and, having no callback, just slides away when closed.
        Intent privacy = shadowOf(a).getNextStartedActivity();
        HtmlInfoActivity page = Robolectric.buildActivity(HtmlInfoActivity.class, privacy).setup().get();
        assertEquals(Html.fromHtml(page.getString(R.string.privacy_info)).toString(),
                ((TextView) page.findViewById(R.id.htmlInfoText)).getText().toString());
        page.closeActivity(null);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(R.anim.push_down_out, shadowOf(page).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void shortNamesShowErrorsAndSendNothing() {
        signIn("09121234567");
        UserInfoActivity a = launch();
        a.userInfoLastName.setText("ر");
        a.btnUserInfoSend.performClick();
        waitUntil(() -> "به روز رسانی ناموفق بود".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(a.userInfoLastName.getError());
        assertNull(a.userInfoFirstName.getError());
        assertEquals(0, server.count("/users/updateme"));
    }

    @Test
    public void offlineSaveIsQueuedAndReplayed() {
        GameServer.User u = signIn("09121234567");
        UserInfoActivity a = launch();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        a.userInfoFirstName.setText("مریم");
        a.btnUserInfoSend.performClick();
        idleFor(1100);
        waitUntil(() -> a.findViewById(R.id.noNetworkDialogBack).getVisibility() == View.VISIBLE);
        assertEquals(0, server.count("/users/updateme"));

        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.okButtonNND).performClick();
        waitUntil(a::isFinishing);
        assertEquals("مریم", u.firstname);
    }
}
