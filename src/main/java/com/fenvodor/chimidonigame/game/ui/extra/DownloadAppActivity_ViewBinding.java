/*
 * Binds the activity's download button from the given view and clears it again on unbind. The
 * lookup throws if the view is missing or of another type, and a second unbind throws because the
 * target reference is already null.
 */
package com.fenvodor.chimidonigame.game.ui.extra;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class DownloadAppActivity_ViewBinding implements Unbinder {
  private DownloadAppActivity target;

  public DownloadAppActivity_ViewBinding(DownloadAppActivity target, View source) {
    this.target = target;

    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.download_button, "field 'downloadBtn'", Button.class);
  }

  @Override
  public void unbind() {
    DownloadAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadBtn = null;
  }
}
