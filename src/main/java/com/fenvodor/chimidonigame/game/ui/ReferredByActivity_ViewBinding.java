/*
 * Binds ReferredByActivity's status text, send button and code input from the inflated layout and
 * clears them on unbind. A second unbind throws because the target is already null.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class ReferredByActivity_ViewBinding implements Unbinder {
    private ReferredByActivity target;

    public ReferredByActivity_ViewBinding(ReferredByActivity referredByActivity, View view) {
        this.target = referredByActivity;
        // Each lookup throws, naming the field, if its id is missing or the view is of another
        // type, so all three ids must exist in the layout.
        referredByActivity.refStatus = Utils.findRequiredViewAsType(view, R.id.ref_status, "field 'refStatus'", TextView.class);
        referredByActivity.refSend = Utils.findRequiredViewAsType(view, R.id.ref_send, "field 'refSend'", Button.class);
        referredByActivity.refText = Utils.findRequiredViewAsType(view, R.id.ref_text, "field 'refText'", EditText.class);
    }

    @Override
    public void unbind() {
        ReferredByActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refStatus = null;
        target.refSend = null;
        target.refText = null;
    }
}
