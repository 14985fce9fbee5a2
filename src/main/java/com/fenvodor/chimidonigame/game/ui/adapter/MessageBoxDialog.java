/*
 * Shows a short message box with an icon and text over a tappable backdrop, built on the base
 * dialog. Callers pass an optional parameter object, and show binds its icon and text to the
 * views, shows the dialog and schedules an automatic hide. A tap on either the backdrop or the box
 * hides it at once. If a message is already up, it is hidden first and the new one appears after
 * the hide animation.
 */
package com.fenvodor.chimidonigame.game.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.base.BaseDialog;

public class MessageBoxDialog extends BaseDialog {

    private AppCompatImageView iconView;
    private TextView messageText;
    // Counts the messages shown, so the auto-hide of an earlier message leaves a newer one up.
    private int shownCount;

    /**
     * Holds one message's text, icon resource and auto-hide delay; an icon of 0 and null or empty
     * text both fall back to defaults in the getters.
     */
    public static class MessageParams {
        private String text;
        private int icon;
        private int delay = 3;

        public MessageParams() {

        }

        /**
         * Maps a reward kind to its icon; a null or unmatched type leaves 0, which getIcon turns
         * into the info icon.
         */
        public MessageParams(RewardType type) {
            int icon = 0;

            if (RewardType.Coin == type)
                icon = R.drawable.coins;
            else if (RewardType.Money == type)
                icon = R.drawable.icon_money;
            else if (RewardType.Life == type)
                icon = R.drawable.big_heart;

            this.icon = icon;
        }

        public int getDelay() {
            return delay;
        }

        public MessageParams setText(String text) {
            this.text = text;
            return this;
        }

        public int getIcon() {
            return icon == 0 ? R.drawable.icon_info : icon;
        }

        public String getText() {
            return this.text == null || this.text.equals("") ? "\u0628\u0647 \u06a9\u0648\u06cc\u06cc\u0632\u0648 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f!" : this.text;
        }
    }

    /**
     * The layout must be attached before the findView lookups, and resetViews runs last so the
     * click listeners go onto the views just found.
     */
    public MessageBoxDialog(DialogHost rootView) {
        attachTo(rootView, R.layout.dialog_message_box);
        backdrop = overlay = rootView.findView(R.id.fenvodorMessageBoxBack);
        dialogView = rootView.findView(R.id.fenvodorMessageBox);
        iconView = rootView.findView(R.id.messageIcon);
        messageText = rootView.findView(R.id.messageText);

        resetViews();
    }

    public enum RewardType {
        Coin,
        Life,
        Money
    }

    /**
     * Example: A is shown (count 1), then B a second later (count 2); when A's timer fires it
     * finds 1 != 2 and leaves B up. A delay of 0 skips the auto-hide, so the box stays until
     * tapped.
     */
    private void scheduleDismiss(MessageParams messageParams) {
        int delay = messageParams.getDelay();
        int shown = ++shownCount;
        if (delay != 0)
            host.postUiDelayed(() -> {
                if (shown == shownCount) super.hideAnimated();
            }, delay);
    }

    private void bindParams(MessageParams messageParams) {
        setIcon(messageParams);
        setMessage(messageParams);
    }

    private void setIcon(MessageParams messageParams) {
        iconView.setImageResource(messageParams.getIcon());
    }

    private void setMessage(MessageParams messageParams) {
        messageText.setText(messageParams.getText());
    }

    private void showMessage(MessageParams messageParams) {
        bindParams(messageParams);
        super.show();
        scheduleDismiss(messageParams);
    }

    private void setupClickListeners() {
        backdrop.setOnClickListener(view -> hideAnimated());
        dialogView.setOnClickListener(view -> hideAnimated());
    }

    public void show(MessageParams... messageParams) {
        // Only the first argument is used; with none, default parameters give the info icon and
        // the default text.
        MessageParams params = messageParams.length == 0 ? new MessageParams() : messageParams[0];

        if (getShowing()) {
            super.hideAnimated();
            // wait for the hide animation (milliseconds to seconds) before showing the new message
            host.postUiDelayed(() -> showMessage(params), animDuration * 0.001f);
        } else
            showMessage(params);
    }

    @Override
    public void show() {
        show(new MessageParams());
    }

    @Override
    protected Class getDialogClass() {
        return MessageBoxDialog.class;
    }

    /**
     * Re-attaches the tap-to-hide listeners after the base reset, so after each reset both views
     * still hide the dialog on tap.
     */
    @Override
    protected void resetViews() {
        super.resetViews();
        setupClickListeners();
    }
}
