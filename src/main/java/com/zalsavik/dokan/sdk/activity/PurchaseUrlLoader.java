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
    final MerchantCallback outer;
    final String keyword;

    PurchaseUrlLoader(MerchantCallback merchantCallback, String keyword) {
        this.outer = merchantCallback;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(ResponseDto<UserInformationDto> response) {
        if (response != null) {
            try {
                Dokan.fetchUser(this.outer.activity.self, new UserInfoCallback(this));
                final String url = "https://sdk-host.example/purchase/index/"
                        + this.keyword + "/"
                        + response.getEntity().getUserId() + "/"
                        + 33;
                Spannable wordToSpan = new SpannableString(url);
                wordToSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#7bb241")), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                this.outer.activity.urlField.setText(wordToSpan);

                this.outer.activity.webView.loadUrl(url);
                this.outer.activity.webView.addJavascriptInterface(new PurchaseBridge(this.outer.activity.self, PurchaseActivity.callback), "PurchaseBridge");
                this.outer.activity.webView.addJavascriptInterface(new DokanBridge(this.outer.activity.self), "DokanBridge");
                this.outer.activity.webView.setWebViewClient(new PurchaseWebViewClient(this.outer.activity.self, this.outer.activity.urlField, this.outer.activity.headerBar));

            } catch (TokenNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
