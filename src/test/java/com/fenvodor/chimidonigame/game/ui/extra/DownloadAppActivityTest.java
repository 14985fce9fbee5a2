/*
 * Checks the download prompt: each tap on downloadBtn opens an AlertDialog with three buttons, and
 * each button shows its own toast and dismisses the dialog.
 */
package com.fenvodor.chimidonigame.game.ui.extra;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadAppActivityTest {

    @Test
    public void eachPromptButtonShowsItsToastAndClosesThePrompt() {
        DownloadAppActivity a = Robolectric.buildActivity(DownloadAppActivity.class).setup().get();
        // buttons and toasts are paired by index: positive with the first toast, negative with the
        // second, neutral with the third.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        String[] toasts = {"Direct Download", "Bazaar Download", "Cancel"};
        for (int i = 0; i < buttons.length; i++) {
            // Each round reopens the prompt, because the previous round's click dismissed it.
            a.downloadBtn.performClick();
            // Idling the main looper lets the dialog show, and after the click it lets the toast
            // and the dismissal happen.
            shadowOf(a.getMainLooper()).idle();
            AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            prompt.getButton(buttons[i]).performClick();
            shadowOf(a.getMainLooper()).idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(prompt.isShowing());
        }
    }
}
