/*
 * Binds the four views of a chat page into the fragment's package-visible fields and nulls them on
 * unbind. Each lookup throws if its id is missing from the view or has another type, so the layout
 * must hold all four. Calling unbind twice throws because the first call cleared the target
 * reference.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.util.FenvodorRecyclerView;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.goToEndButton = Utils.findRequiredViewAsType(source, R.id.goToEndButton, "field 'goToEndButton'", LinearLayout.class);
    target.chatRecycler = Utils.findRequiredViewAsType(source, R.id.chatRecycler, "field 'chatRecycler'", FenvodorRecyclerView.class);
    target.goToEndText = Utils.findRequiredViewAsType(source, R.id.goToEndText, "field 'goToEndText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.goToEndButton = null;
    target.chatRecycler = null;
    target.goToEndText = null;
  }
}
