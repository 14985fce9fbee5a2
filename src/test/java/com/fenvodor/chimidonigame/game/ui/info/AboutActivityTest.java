/*
 * Builds the about screen under Robolectric and checks that it shows its heading and the app name,
 * and that tapping the close text finishes it with the push-down exit animation.
 */
package com.fenvodor.chimidonigame.game.ui.info;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.InfoPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsAboutAndClosesWithSlideDown() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String shown = InfoPages.shownText(a);
        assertTrue(shown.contains("درباره ما"));
        assertTrue(shown.contains(a.getString(R.string.app_name)));
        InfoPages.clickText(a, "بستن");
        assertTrue(a.isFinishing());
        // Robolectric's shadow records the exit animation passed to overridePendingTransition, so
        // this assertion proves the close uses the slide-down transition.
        assertEquals(R.anim.push_down_out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }
}
