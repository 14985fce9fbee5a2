/*
 * Second step of the purchase chain, run once the user response arrives. It builds the payment URL
 * from the merchant keyword and the user id, and shows it in the header field. It then loads the
 * URL into PurchaseActivity's WebView. It registers the two JavaScript bridge objects and a
 * WebViewClient that keeps the header in step with later navigation. A null response leaves the
 * WebView empty.
 */
package com.zalsavik.dokan.sdk.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.zalsavik.dokan.common.dto.ResponseDto;
import com.zalsavik.dokan.common.dto.UserInformationDto;
import com.zalsavik.dokan.sdk.bridge.DokanBridge;
import com.zalsavik.dokan.sdk.bridge.PurchaseBridge;
import com.zalsavik.dokan.sdk.callback.GetUserCallback;
import com.zalsavik.dokan.sdk.core.Dokan;
import com.zalsavik.dokan.sdk.exception.TokenNotFoundException;

class PurchaseUrlLoader extends GetUserCallback {
    final MerchantCallback merchantCallback;
    final String keyword;

    PurchaseUrlLoader(MerchantCallback merchantCallback, String keyword) {
        this.merchantCallback = merchantCallback;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(ResponseDto<UserInformationDto> response) {
        if (response != null) {
            try {
                Dokan.fetchUser(this.merchantCallback.activity.self, new UserInfoCallback(this));
                // The path is the merchant keyword, then the user id, then the fixed value 33.
                final String url = "https://sdk-host.example/purchase/index/"
                        + this.keyword + "/"
                        + response.getEntity().getUserId() + "/"
                        + 33;
                Spannable wordToSpan = new SpannableString(url);
                wordToSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#7bb241")), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                this.merchantCallback.activity.urlField.setText(wordToSpan);

                this.merchantCallback.activity.webView.loadUrl(url);
                // The page reaches these objects by the names PurchaseBridge and DokanBridge. The
                // static PurchaseActivity.callback is captured here, so it has to be set before
                // this response arrives.
                this.merchantCallback.activity.webView.addJavascriptInterface(new PurchaseBridge(this.merchantCallback.activity.self, PurchaseActivity.callback), "PurchaseBridge");
                this.merchantCallback.activity.webView.addJavascriptInterface(new DokanBridge(this.merchantCallback.activity.self), "DokanBridge");
                // Each later navigation goes through PurchaseWebViewClient, which updates urlField
                // and the header's visibility.
                this.merchantCallback.activity.webView.setWebViewClient(new PurchaseWebViewClient(this.merchantCallback.activity.self, this.merchantCallback.activity.urlField, this.merchantCallback.activity.headerBar));

            } catch (TokenNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
