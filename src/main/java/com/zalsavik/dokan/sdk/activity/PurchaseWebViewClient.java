/*
 * Watches navigation in the purchase WebView. On each URL it decides whether to show the header
 * bar and puts a two-colored copy of the URL into the read-only address field. It passes the
 * decision to the default client, so loading goes on as usual.
 */
package com.zalsavik.dokan.sdk.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PurchaseWebViewClient extends WebViewClient {

    PurchaseActivity activity;
    LinearLayout headerBar;
    EditText urlField;

    public PurchaseWebViewClient(PurchaseActivity activity, EditText urlField, LinearLayout headerBar){
        this.activity = activity;
        this.urlField = urlField;
        this.headerBar = headerBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("****** PurchaseWebViewClient.shouldOverrideUrlLoading: link<" + url+">");
        // The header with the address field is shown only for URLs that contain this domain text;
        // all other pages hide it.
        if (url.contains("shaparak.ir")) {
            this.headerBar.setVisibility(View.VISIBLE);
        } else {
            this.headerBar.setVisibility(View.GONE);
        }

        Spannable wordToSpan = new SpannableString(url);
        wordToSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#7bb241")), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 8, url.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.urlField.setText(wordToSpan);

        // Defers to the default behavior, so the WebView itself loads the URL.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
