/*
 * Fills PaymentActivity's message text view and return button from the inflated layout and clears
 * them again on unbind. A second unbind throws because the target has already been cleared.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class PaymentActivity_ViewBinding implements Unbinder {
    private PaymentActivity target;

    public PaymentActivity_ViewBinding(PaymentActivity paymentActivity, View view) {
        this.target = paymentActivity;
        // Throws, naming the field, if the id is absent or the view is of another type.
        paymentActivity.message = Utils.findRequiredViewAsType(view, R.id.message, "field 'message'", TextView.class);
        paymentActivity.returnBtn = Utils.findRequiredViewAsType(view, R.id.returnBtn, "field 'returnBtn'", Button.class);
    }

    @Override
    public void unbind() {
        PaymentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.message = null;
        target.returnBtn = null;
    }

}
