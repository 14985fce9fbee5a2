/*
 * Keeps the chat dialog's show button and tab strip in step with the pager page. Each selection
 * flips the dialog's shared currentPage between 0 and 1. Then, on the UI thread, it shows the
 * button only on page 0 and the tab strip only on page 1.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import androidx.viewpager.widget.ViewPager;

import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;

class TabSwitchListener implements ViewPager.OnPageChangeListener {
    final ChatDialog chatDialog;

    TabSwitchListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // there are only two pages, so each selection flips the current page
        chatDialog.currentPage = 1 - chatDialog.currentPage;

        chatDialog.host.getDispatcher().runOnUiThread(() -> ViewAnimations.setShownAnimated(chatDialog.showChatButton, chatDialog.currentPage == 0));
        chatDialog.host.getDispatcher().runOnUiThread(() -> ViewAnimations.setShownAnimated(chatDialog.tabLayout, chatDialog.currentPage != 0));
    }
}
