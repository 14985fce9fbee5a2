/*
 * Binds PrizeActivity's two winnings text views, its input field and its send button from the
 * inflated layout, and clears them on unbind. A second unbind throws because the target reference
 * is already null.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class PrizeActivity_ViewBinding implements Unbinder {
    private PrizeActivity target;

    public PrizeActivity_ViewBinding(PrizeActivity prizeActivity, View view) {
        this.target = prizeActivity;
        // Field names differ from their ids: currentUserWinnings comes from prizesUserCash,
        // totalUserWinnings from prizesUserTotal, and btnShebaInfoSend from btn_sheba_update. Each
        // lookup throws, naming the field, if the view is missing or of another type.
        prizeActivity.currentUserWinnings = Utils.findRequiredViewAsType(view, R.id.prizesUserCash, "field 'currentUserWinnings'", TextView.class);
        prizeActivity.totalUserWinnings = Utils.findRequiredViewAsType(view, R.id.prizesUserTotal, "field 'totalUserWinnings'", TextView.class);
        prizeActivity.shebaInput = Utils.findRequiredViewAsType(view, R.id.shebaInput, "field 'shebaInput'", EditText.class);
        prizeActivity.btnShebaInfoSend = Utils.findRequiredViewAsType(view, R.id.btn_sheba_update, "field 'btnShebaInfoSend'", Button.class);
    }

    @Override
    public void unbind() {
        PrizeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentUserWinnings = null;
        target.totalUserWinnings = null;
        target.shebaInput = null;
        target.btnShebaInfoSend = null;
    }
}
