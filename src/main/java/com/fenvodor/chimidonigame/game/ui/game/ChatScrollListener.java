/*
 * Tracks drag and idle states of the chat list for its fragment. A drag sets userScrolling. At
 * idle after a drag it refreshes the go-to-end button; at idle after a self-driven scroll it
 * scrolls again while the end is still out of view, and otherwise clears listSelfMovement.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import androidx.recyclerview.widget.RecyclerView;

class ChatScrollListener extends RecyclerView.OnScrollListener {
    final ChatFragment fragment;

    ChatScrollListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (fragment.userScrolling) {
                    fragment.userScrolling = false;
                    fragment.updateScrollState();
                } else if (fragment.listSelfMovement) {
                    if (fragment.updateScrollState())
                        fragment.scrollToEnd();
                    else
                        fragment.listSelfMovement = false;
                }

                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                fragment.userScrolling = true;

                break;
        }

        if (!fragment.hasScrolled)
            fragment.hasScrolled = true;
    }
}
