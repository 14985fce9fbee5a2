package com.fenvodor.chimidonigame.game.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;

/**
 * Shows one string resource as HTML (the rules or the privacy text). Closing it hands control to
 * the callback given to createIntent, or just slides the page away when there is none.
 */
public class HtmlInfoActivity extends BaseTapsellActivity {

    private static final String EXTRA_TEXT_RES = "TEXT_RES";

    /**
     * An intent cannot carry the callback, so createIntent leaves it here for the page it starts.
     */
    private static CloseCallback pendingCallback;

    private CloseCallback closeCallback;

    public static Intent createIntent(Context context, int textRes, CloseCallback callback) {
        // A static field, so a second createIntent before the first page is created replaces the
        // callback.
        pendingCallback = callback;
        Intent intent = new Intent(context, HtmlInfoActivity.class);
        intent.putExtra(EXTRA_TEXT_RES, textRes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_info);
        closeCallback = pendingCallback;
        // Cleared once taken, so the next page started without a callback does not pick up this
        // one.
        pendingCallback = null;

        TextView htmlText = findViewById(R.id.htmlInfoText);
        // Without the extra, the rules text is shown.
        htmlText.setText(Html.fromHtml(getString(getIntent().getIntExtra(EXTRA_TEXT_RES, R.string.rules_info))));
    }

    public void closeActivity(View v) {
        logClick("Close");
        if (closeCallback != null) {
            // The callback must finish the page itself; otherwise the page stays open.
            closeCallback.onClose(this);
        } else {
            finish();
            overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes the same way as the close button, so the callback runs on back too. The view
        // argument is never read.
        closeActivity(null);
    }

    /**
     * Run with the page itself when it is closed; the callback decides what opens next and finishes
     * the page.
     */
    public interface CloseCallback {
        void onClose(Activity page);
    }
}
