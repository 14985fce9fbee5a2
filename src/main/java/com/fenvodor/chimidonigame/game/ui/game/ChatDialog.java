/*
 * Chat panel over a two-page pager of chat fragments, of which only page 0 receives messages. On
 * page 0 a show button expands the input area, disables paging and focuses the field with the
 * keyboard. Sending through the Done key or the send button passes filtered text to the ChatSender
 * and collapses the panel. Incoming lines go through showMessage to the page-0 fragment captured
 * when the pager creates it. currentPage is shared with TabSwitchListener, which flips it on each
 * page change.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.base.BaseDialog;
import com.fenvodor.chimidonigame.game.util.FenvodorEditText;
import com.fenvodor.chimidonigame.game.util.FenvodorViewPager;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;
import com.google.android.gms.common.util.Strings;

import java.util.Objects;

public class ChatDialog extends BaseDialog {
    private FenvodorEditText chatInput;
    private FenvodorViewPager viewPager;
    TabLayout tabLayout;
    AppCompatImageView showChatButton;
    private FrameLayout showChatHolder;
    private AppCompatImageView sendChatButton;
    private LinearLayout chatHolder;
    private ChatFragment chatFragment = null;
    int currentPage = 0;
    private ChatSender sender;
    private boolean expanded = false;

    /**
     * All view lookups must follow attachTo, and setupViews runs last because it wires listeners
     * and the pager onto those views.
     */
    public ChatDialog(DialogHost rootView, Context context, ChatSender sender) {
        attachTo(rootView, R.layout.dialog_chat);
        backdrop = overlay = rootView.findView(R.id.chatDialogBack);
        dialogView = rootView.findView(R.id.questionAnswerLayout);

        this.sender = sender;

        chatInput = rootView.findView(R.id.chatComment);
        viewPager = rootView.findView(R.id.chatViewPager);
        tabLayout = rootView.findView(R.id.chatViewPagerTabLayout);
        showChatButton = rootView.findView(R.id.showChatButton);
        showChatHolder = rootView.findView(R.id.showChatHolder);
        sendChatButton = rootView.findView(R.id.sendChatButton);
        chatHolder = rootView.findView(R.id.chatHolder);

        setupViews(context);
    }

    private void setupViews(Context context) {
        bindShowButton();
        bindInput();
        hideChatHolder();
        setupPager();
    }

    /**
     * Swaps the two holders: opening hides the show-button holder and shows the chat holder, and
     * closing does the reverse, each on the UI thread with its own third argument (0 and 150
     * opening, 550 and 400 closing).
     */
    private void animateChat(boolean visible) {
        host.getDispatcher().runOnUiThread(() -> {
            ViewAnimations.animateShown(showChatHolder, !visible, visible ? 0 : 550);
            ViewAnimations.animateShown(chatHolder, visible, visible ? 150 : 400);
        });
    }

    private void bindShowButton() {
        // Does nothing unless page 0 is current. With paging off, a swipe cannot change the page
        // while the input is open, and focus and keyboard are requested only after a 0.3 delay
        // through the dispatcher.
        showChatButton.setOnClickListener(view -> {
            if (currentPage == 0) {
                animateChat(true);
                viewPager.setPagingEnabled(false);
                expanded = true;

                host.getDispatcher().runDelayed(() -> {
                    chatInput.requestFocus();

                    host.getActivity().showKeyboard(chatInput);
                }, 0.3F);
            }
        });
    }

    private void bindInput() {
        chatInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Runs when the input reports a dismissal and undoes what the show button did: it clears
        // focus, turns paging back on and collapses the panel.
        chatInput.setDismissListener(() -> {
            logger.log("setDismissListener");

            chatInput.clearFocus();

            viewPager.setPagingEnabled(true);

            closeChat();
        });

        // Done sends and collapses; returning false leaves the event unconsumed, so the platform's
        // default Done handling still runs.
        chatInput.setOnEditorActionListener((view, actionId, event) -> {
            logger.log("setOnEditorActionListener");

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                logger.log("setOnEditorActionListener", "Done");

                sendChat();
                closeChat();
            }

            return false;
        });

        sendChatButton.setOnClickListener(v -> {
            sendChat();
            closeChat();
        });
    }

    private void hideChatHolder() {
        ViewAnimations.setShown(chatHolder, false);
    }

    private void setupPager() {
        // FragmentPagerAdapter calls getItem only when it creates a page, and that is when the
        // page-0 fragment reference gets set.
        ChatPagerAdapter chatPagerAdapter = new ChatPagerAdapter(host.getActivity().getSupportFragmentManager());
        viewPager.setAdapter(chatPagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);

        viewPager.setCurrentItem(currentPage);

        // A limit of 3 exceeds the two pages, so both fragments stay attached and page 0's view is
        // kept while page 1 is shown.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new TabSwitchListener(this));
    }

    private void sendChat() {
        host.getActivity().logClick("SendChatMessage");

        // requireNonNull throws if the field has no text object; dispatchMessage then filters the
        // text and clears the field only when it actually sends.
        dispatchMessage(Objects.requireNonNull(chatInput.getText()).toString());

        // hide the show button for a few seconds after sending
        host.getDispatcher().runOnUiThread(() -> {
            ViewAnimations.setShownAnimated(showChatButton, false);

            // The button comes back after the delay of 3 only if page 0 is still current, since
            // page 1 keeps it hidden.
            host.getDispatcher().runDelayed(() -> {
                if (currentPage == 0)
                    ViewAnimations.setShownAnimated(showChatButton, true);
            }, 3);
        });
    }

    public void dispatchMessage(String text) {
        // Empty, whitespace-only or over-75-character text is dropped and left in the field;
        // exactly 75 characters is allowed.
        if (Strings.isEmptyOrWhitespace(text) || text.length() > 75)
            return;

        // Deletes each non-overlapping pair of spaces: "a  b" becomes "ab" and "a   b" becomes "a
        // b".
        text = text.replaceAll(" {2}", "");

        sender.onSend(text);

        chatInput.setText("");
    }

    public void showMessage(String text) {
        // A line that arrives before the page-0 fragment exists, or before its logger and adapter
        // are set in onViewCreated, throws here; the trace is printed and the line is not shown.
        try {
            chatFragment.updateChat(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Class getDialogClass() {
        return ChatDialog.class;
    }

    @Override
    public void show() {
        super.show();
    }

    public FenvodorEditText getChatInput() {
        return chatInput;
    }

    public void closeChat() {
        // expanded stays true until the delay of 1 has passed, so isExpanded still reports true
        // right after closing.
        host.getDispatcher().runDelayed(() -> expanded = false, 1);

        host.getActivity().hideKeyboard(chatInput);

        viewPager.setPagingEnabled(true);

        animateChat(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public interface ChatSender {
        void onSend(String text);
    }

    public class ChatPagerAdapter extends FragmentPagerAdapter {
        ChatPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Page 0's fragment is stored for showMessage; page 1's is returned but not kept.
            ChatFragment chatFragment = ChatFragment.newInstance(i);
            if (i == 0)
                ChatDialog.this.chatFragment = chatFragment;

            return chatFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles leave the tabs without any text.
            return "";
        }
    }
}
