/*
 * Screen with one button that opens a non-cancellable prompt offering two download choices and a
 * cancel choice. The button is bound through ButterKnife after the layout is set. The prompt and
 * each toast run through the dispatcher on the UI thread, and every choice only shows a toast
 * naming it and closes the prompt.
 */
package com.fenvodor.chimidonigame.game.ui.extra;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;

public class DownloadAppActivity extends BaseTapsellActivity {
    Button downloadBtn;

    private void showToast(String text) {
        dispatcher.runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_LONG).show());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up the download button in it
        // and throws if it is absent.
        setContentView(R.layout.activity_download_app);
        ButterKnife.bind(this);

        downloadBtn.setOnClickListener(v -> showDownloadPrompt());
    }

    void showDownloadPrompt() {
        dispatcher.runOnUiThread(() -> {
            logClick("Download");

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            alertDialogBuilder.setIcon(R.drawable.compass);
            String title = "\u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f";
            alertDialogBuilder.setTitle(title);

            String message = "\u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f \u06a9\u0648\u06cc\u06cc\u0632\u0648 \u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u0645\u0648\u062c\u0648\u062f \u0627\u0633\u062a.";
            alertDialogBuilder.setMessage(message);

            // Back presses and outside taps do not close the prompt, so it ends only through one
            // of its three buttons.
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setPositiveButton("\u062f\u0627\u0646\u0644\u0648\u062f \u0645\u0633\u062a\u0642\u06cc\u0645", (dialog, id) -> {
                String text = "Direct Download";
                showToast(text);
                dialog.cancel();
            });

            alertDialogBuilder.setNegativeButton("\u062f\u0627\u0646\u0644\u0648\u062f \u0627\u0632 \u0628\u0627\u0632\u0627\u0631", (dialog, id) -> {
                String text = "Bazaar Download";
                showToast(text);
                dialog.cancel();
            });

            alertDialogBuilder.setNeutralButton("\u0644\u063a\u0648", (dialog, id) -> {
                String text = "Cancel";
                showToast(text);
                dialog.cancel();
            });

            logger.log("alert", "Showing alert dialog: " + message);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        });
    }
}
