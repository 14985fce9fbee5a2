/*
 * Smooth scroller for the chat list that aligns the target row with the list's bottom edge rather
 * than its top.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import android.content.Context;
import androidx.recyclerview.widget.LinearSmoothScroller;

class ChatScroller extends LinearSmoothScroller {
    final ChatFragment fragment;

    ChatScroller(ChatFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_END;
    }
}
