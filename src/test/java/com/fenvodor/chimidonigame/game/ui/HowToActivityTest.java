/*
 * Opens the how-to page, checks that its help text is shown, then taps the close label and checks
 * that the page finishes with a slide-down exit animation.
 */
package com.fenvodor.chimidonigame.game.ui;

import com.fenvodor.chimidonigame.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on the plain Robolectric runner; no sign-in or server is set up for this page.
 */
@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {

    @Test
    public void showsHelpAndClosesWithSlideDown() {
        HowToActivity a = Robolectric.buildActivity(HowToActivity.class).setup().get();
        assertTrue(InfoPages.shownText(a).contains("راهنمای بازی"));
        InfoPages.clickText(a, "بستن");
        assertTrue(a.isFinishing());
        // The exit animation set by overridePendingTransition is read from the shadow activity
        // after finishing.
        assertEquals(R.anim.push_down_out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }
}
