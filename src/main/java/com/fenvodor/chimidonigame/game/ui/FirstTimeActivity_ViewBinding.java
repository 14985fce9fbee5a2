/*
 * ButterKnife binding for FirstTimeActivity: it assigns the two name fields and the send button
 * from the layout, and clears all three on unbind.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class FirstTimeActivity_ViewBinding implements Unbinder {
  private FirstTimeActivity target;

  public FirstTimeActivity_ViewBinding(FirstTimeActivity target, View source) {
    this.target = target;

    // Each lookup is required and throws if the id is missing or the view has the wrong type, so
    // the layout must define all three views.
    target.initialFirstName = Utils.findRequiredViewAsType(source, R.id.initial_firstname, "field 'initialFirstName'", EditText.class);
    target.initialLastName = Utils.findRequiredViewAsType(source, R.id.initial_lastname, "field 'initialLastName'", EditText.class);
    target.btnFirstSend = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'btnFirstSend'", Button.class);
  }

  @Override
  public void unbind() {
    FirstTimeActivity target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.initialFirstName = null;
    target.initialLastName = null;
    target.btnFirstSend = null;
  }
}
