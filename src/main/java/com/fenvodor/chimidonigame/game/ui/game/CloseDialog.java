/*
 * Confirmation dialog with close, cancel and OK buttons over a backdrop. Close and cancel only
 * hide it, while OK hides it and then calls the listener's onConfirm. The listeners are attached
 * in resetViews, which the constructor calls after the views are looked up.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import androidx.appcompat.widget.AppCompatImageView;
import android.widget.Button;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.base.BaseDialog;

public class CloseDialog extends BaseDialog {
    private AppCompatImageView closeButton;
    private Button cancelButton, okButton;
    private CloseListener listener;

    public CloseDialog(DialogHost rootView, CloseListener listener) {
        attachTo(rootView, R.layout.dialog_close);
        this.listener = listener;

        backdrop = overlay = rootView.findView(R.id.closeDialogBack);
        dialogView = rootView.findView(R.id.closeDialog);
        closeButton = rootView.findView(R.id.closeButtonCD);
        cancelButton = rootView.findView(R.id.cancelButtonCD);
        okButton = rootView.findView(R.id.okButtonCD);

        resetViews();
    }

    private void bindCancel() {
        cancelButton.setOnClickListener(view -> hideAnimated());
    }

    private void bindClose() {
        closeButton.setOnClickListener(view -> hideAnimated());
    }

    private void bindOk() {
        okButton.setOnClickListener(view -> {
            // The dialog is told to hide before the listener is told of the confirmation.
            hideAnimated();
            listener.onConfirm();
        });
    }

    @Override
    protected Class getDialogClass() {
        return CloseDialog.class;
    }

    @Override
    protected void resetViews() {
        // The base reset runs first, then all three button listeners are bound again.
        super.resetViews();
        bindClose();
        bindCancel();
        bindOk();
    }

    public interface CloseListener {
        void onConfirm();
    }
}
