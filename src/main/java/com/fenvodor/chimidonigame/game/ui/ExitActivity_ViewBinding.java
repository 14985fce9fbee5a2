/*
 * ButterKnife binding for ExitActivity: the constructor looks up exitBtn in the source view and
 * assigns it to the activity, and unbind drops the reference again.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class ExitActivity_ViewBinding implements Unbinder {
  private ExitActivity target;

  public ExitActivity_ViewBinding(ExitActivity target, View source) {
    this.target = target;

    // A required lookup: it throws if the layout has no view with this id or the view is not a
    // Button.
    target.exitBtn = Utils.findRequiredViewAsType(source, R.id.exitBtn, "field 'exitBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ExitActivity target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exitBtn = null;
  }
}
