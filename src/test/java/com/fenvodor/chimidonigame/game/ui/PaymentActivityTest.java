/*
 * Checks the store payment screen from launch to close: opening it with a PACKAGE extra starts a
 * purchase that comes back unpaid and shows an error toast, and the return button then closes it.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.content.Intent;
import android.os.Looper;

import com.fenvodor.chimidonigame.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store payment screen: it buys its PACKAGE extra through the store stand-in, which
 * answers unpaid, and its return button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Test
    public void unpaidPackageShowsPurchaseErrorAndReturnCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("PACKAGE", "life_1");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // Runs the work posted to the main thread during setup, so the purchase result and its
        // toast exist before the assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing: "));

        // The screen is still open after the failed purchase; the click on returnBtn is what makes
        // it finish.
        activity.findViewById(R.id.returnBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
