/*
 * Loading dialog built from dialog_loading, in which a single view serves as both backdrop and
 * overlay. The base activity creates it on each setContentView and shows and hides it around ad
 * requests.
 */
package com.fenvodor.chimidonigame.game.ui.base;

import com.fenvodor.chimidonigame.game.R;

public class LoadingDialog extends BaseDialog {

    LoadingDialog(DialogHost h) {
        attachTo(h, R.layout.dialog_loading);
        bindViews(h);
        resetViews();
    }

    private void bindViews(DialogHost host) {
        backdrop = overlay = host.findView(R.id.loadingDialogBack);
        dialogView = host.findView(R.id.loadingDialog);
    }

    @Override
    protected Class getDialogClass() {
        return LoadingDialog.class;
    }
}
