/*
 * Dialog that collects integer codes for work to redo once the network returns. addCode stores a
 * code and shows the dialog. OK rechecks the connection: if it is back, the listener gets a copy
 * of the codes, the list is cleared and the dialog hides; otherwise the OK button shakes. Close
 * hides the dialog but keeps the pending codes.
 */
package com.fenvodor.chimidonigame.game.ui.base;

import androidx.appcompat.widget.AppCompatImageView;
import android.widget.Button;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class NoNetworkDialog extends BaseDialog {

    private AppCompatImageView closeButton;
    private Button okButton;
    private PendingCodesListener resultListener;
    private List<Integer> pendingCodes = new ArrayList<>();

    NoNetworkDialog(DialogHost h, PendingCodesListener cl) {
        logger.log("NoNetworkDialog", "is called.");
        attachTo(h, R.layout.dialog_no_network);
        resultListener = cl;
        bindViews(h);
        // resetViews also installs the button listeners from resultListener, so the listener must
        // be assigned before this call.
        resetViews();
    }

    private void bindViews(DialogHost host) {
        backdrop = overlay = host.findView(R.id.noNetworkDialogBack);
        dialogView = host.findView(R.id.noNetworkDialog);
        closeButton = host.findView(R.id.closeButtonNND);
        okButton = host.findView(R.id.okButtonNND);
    }

    private void setupOkButton(PendingCodesListener resultL) {
        okButton.setOnClickListener(view -> host.checkNetwork(success -> {
            if (success) {
                if (resultL != null) {
                    // A copy is passed, so the clear below cannot empty the list the listener
                    // received.
                    resultL.onCodes(new ArrayList<>(pendingCodes));
                }
                // Codes are cleared even when there is no listener to receive them.
                pendingCodes.clear();
                hideAnimated();
            } else {
                host.postUi(() -> ViewAnimations.shake(okButton));
            }
        }));
    }

    private void setupListeners(PendingCodesListener resultL) {
        setupCloseButton();
        setupOkButton(resultL);
    }

    private void setupCloseButton() {
        closeButton.setOnClickListener(view -> hideAnimated());
    }

    public void addCode(Integer code) {
        // Duplicates are kept, so each add leads to one replay of its code.
        pendingCodes.add(code);
        show();
    }

    @Override
    protected Class getDialogClass() {
        return NoNetworkDialog.class;
    }

    @Override
    protected void resetViews() {
        super.resetViews();
        setupListeners(resultListener);
    }

    @Override
    public void show() {
        super.show();

    }

    public interface PendingCodesListener {
        void onCodes(List<Integer> code);
    }
}
