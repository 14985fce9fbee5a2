/*
 * One page of the chat pager; only the instance created with index 0 sets up its list, and the
 * other hides its root view. New lines enter through updateChat, which appends them and
 * auto-scrolls unless the user is dragging, a self-driven scroll is running or the go-to-end
 * button is up. ChatScrollListener reads and writes the userScrolling, listSelfMovement and
 * hasScrolled flags. onCreateView binds views and creates the UI runner, and onViewCreated then
 * builds the list on top of them.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.util.FenvodorRecyclerView;
import com.fenvodor.chimidonigame.game.util.runner.Runner;
import com.fenvodor.chimidonigame.game.util.Logger;

import java.util.Objects;

public class ChatFragment extends Fragment {
    ConstraintLayout root;
    FenvodorRecyclerView chatRecycler;
    boolean userScrolling = false, listSelfMovement = false;
    private int pageIndex;
    private ChatAdapter messageAdapter;
    private RecyclerView.SmoothScroller smoothScroller;
    private Logger logger;
    private Runner mainThread;
    private LinearLayoutManager layoutManager;
    private boolean goToEndVisible = false;
    private int unreadCount = 0;
    boolean hasScrolled = false;
    LinearLayout goToEndButton;
    TextView goToEndText;

    public ChatFragment() {
    }

    /**
     * The page index travels in the arguments bundle, so it can be read back in onViewCreated.
     */
    public static ChatFragment newInstance(int pageIndex) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("index", pageIndex);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The XOR makes this act only on a real change. Hiding resets the unread count to 0, and the
     * flag flips at once while the scale animation is posted to the UI thread.
     */
    private void setGoToEndVisible(boolean visible) {
        if (goToEndVisible ^ visible) {
            if (!visible)
                unreadCount = 0;

            float scale = visible ? 1 : 0;
            mainThread.runOnUiThread(() -> goToEndButton.animate().scaleX(scale).scaleY(scale).setDuration(200).start());
            goToEndVisible = !goToEndVisible;
        }
    }

    private void updateUnreadText() {
        mainThread.runOnUiThread(() -> {
            // Reads goToEndVisible when the task runs, so a line arriving while the button is up
            // raises the count, e.g. from 2 to 3 unread; otherwise a fixed symbol is shown.
            if (goToEndVisible) {
                unreadCount++;
                goToEndText.setText(String.format("%s \u067e\u06cc\u0627\u0645 \u062c\u062f\u06cc\u062f", unreadCount));
            } else
                goToEndText.setText("\u25bc");
        });
    }

    final boolean updateScrollState() {
        try {
            // the button is needed unless the last visible item is the final one
            boolean visible = messageAdapter.getItemCount() - layoutManager.findLastVisibleItemPosition() != 1;
            setGoToEndVisible(visible);
            return visible;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    final void scrollToEnd() {
        mainThread.runOnUiThread(() -> {
            // After the list's first scroll-state change, this marks the scroll as self-driven, so
            // ChatScrollListener keeps scrolling at idle until the end is visible.
            if (hasScrolled)
                listSelfMovement = true;

            if (messageAdapter.getItemCount() > 0) {
                smoothScroller.setTargetPosition(messageAdapter.getItemCount() - 1);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });
    }

    private void initChat() {
        if (hasNoActivity())
            return;

        setupRecycler();
        bindGoToEnd();
    }

    private void setupRecycler() {
        messageAdapter = new ChatAdapter();

        // Without a context the adapter exists but is never attached to the list, so no rows are
        // drawn.
        if (getContext() == null)
            return;

        smoothScroller = new ChatScroller(this, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short list against the bottom, next to the newest line.
        layoutManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(layoutManager);
        chatRecycler.setAdapter(messageAdapter);
        chatRecycler.addOnScrollListener(new ChatScrollListener(this));
    }

    private void bindGoToEnd() {
        goToEndButton.setOnClickListener(view -> {
            setGoToEndVisible(false);
            scrollToEnd();
        });
    }

    private boolean hasNoActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return true;

        logger = new Logger(activity);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        ButterKnife.bind(this, rootView);

        mainThread = new Runner(getActivity());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // requireNonNull throws if the fragment was created without the arguments that newInstance
        // sets.
        pageIndex = Objects.requireNonNull(getArguments()).getInt("index");

        if (pageIndex == 0)
            initChat();
        else
            root.setVisibility(View.GONE);
    }

    public void updateChat(String message) {
        logger.log("updateChat", "is called.");

        if (pageIndex != 0)
            return;

        logger.log("updateChat",
                "goToEndButtonVisible", goToEndVisible,
                "userIsScrolling", userScrolling,
                "listSelfMovement", listSelfMovement
        );

        // Auto-scrolls only if none of the three flags holds; e.g. while the user drags, the line
        // is added without moving the list, and the unread count grows if the button is up.
        boolean scroll = !(goToEndVisible || userScrolling || listSelfMovement);

        messageAdapter.addMessage(message);

        if (scroll)
            scrollToEnd();

        updateUnreadText();
    }
}
