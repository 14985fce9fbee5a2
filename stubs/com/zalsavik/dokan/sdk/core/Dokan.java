// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// the SDK's entry point and, in place of the Dokan service it talks to, that service's state for
// this device. Every call needs the app's merchant token, read from the manifest meta-data
// "com.zalsavik.dokan.sdk.TOKEN" (TokenNotFoundException without it). Answers come later, on the
// main looper, as from a network service.
// Billing stays in force: an order is unpaid unless a test's own call, markOrderPaid, sets it paid;
// checkOrder answers onNotPaid for any other order.
package com.zalsavik.dokan.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.zalsavik.dokan.common.dto.MerchantInformationDto;
import com.zalsavik.dokan.common.dto.OrderInformationDto;
import com.zalsavik.dokan.common.dto.ResponseDto;
import com.zalsavik.dokan.common.dto.UserInformationDto;
import com.zalsavik.dokan.sdk.callback.CheckOrderCallback;
import com.zalsavik.dokan.sdk.callback.GetMerchantCallback;
import com.zalsavik.dokan.sdk.callback.GetUserCallback;
import com.zalsavik.dokan.sdk.exception.TokenNotFoundException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Dokan {

    /** Manifest meta-data holding the merchant token. */
    public static final String TOKEN_META_DATA = "com.zalsavik.dokan.sdk.TOKEN";
    /** The SDK's own preferences file; "userId" is this device's Dokan user. */
    public static final String PREFERENCES = "dokan_sdk";
    public static final String KEY_USER_ID = "userId";
    private static final String KEY_WEB_CACHE_VERSION = "webCacheVersion";
    private static final int SDK_VERSION = 33;

    /** Paid orders by order token, with the coins each bought. */
    private static final Map<String, Integer> paidOrders = new ConcurrentHashMap<>();

    private Dokan() {
    }

    /**
     * Test hook, standing for the buyer paying on the payment page: the order with this token is
     * paid and bought this many coins.
     */
    public static void markOrderPaid(String orderToken, int coin) {
        paidOrders.put(orderToken, coin);
    }

    public static void getMerchant(Context context, GetMerchantCallback callback) throws TokenNotFoundException {
        requireToken(context);
        final MerchantInformationDto merchant = new MerchantInformationDto(context.getPackageName());
        answer(() -> callback.onResponse(merchant));
    }

    /** Signs this device in as a Dokan user (once) and answers with that user. */
    public static void getUser(Context context, GetUserCallback callback) throws TokenNotFoundException {
        requireToken(context);
        SharedPreferences preferences = preferences(context);
        String userId = preferences.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_USER_ID, userId).apply();
        }
        final ResponseDto<UserInformationDto> response = new ResponseDto<>(new UserInformationDto(userId));
        answer(() -> callback.onResponse(response));
    }

    /** Answers with the user this device is signed in as, or a null response when it is not. */
    public static void fetchUser(Context context, GetUserCallback callback) throws TokenNotFoundException {
        requireToken(context);
        String userId = preferences(context).getString(KEY_USER_ID, null);
        final ResponseDto<UserInformationDto> response = userId == null ? null : new ResponseDto<>(new UserInformationDto(userId));
        answer(() -> callback.onResponse(response));
    }

    /** Answers onResult with a paid order, onNotPaid with any other. */
    public static void checkOrder(Context context, String orderToken, CheckOrderCallback callback) throws TokenNotFoundException {
        requireToken(context);
        final Integer coin = orderToken == null ? null : paidOrders.get(orderToken);
        answer(() -> {
            if (coin == null) {
                callback.onNotPaid(orderToken);
            } else {
                callback.onResult(new OrderInformationDto(orderToken, coin));
            }
        });
    }

    /** Clears the web view's cache once after each change of SDK version, so the payment page is fresh. */
    public static void checkWebViewCache(Context context, WebView webView) {
        SharedPreferences preferences = preferences(context);
        if (preferences.getInt(KEY_WEB_CACHE_VERSION, 0) != SDK_VERSION) {
            webView.clearCache(true);
            preferences.edit().putInt(KEY_WEB_CACHE_VERSION, SDK_VERSION).apply();
        }
    }

    private static String requireToken(Context context) throws TokenNotFoundException {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String token = info.metaData == null ? null : info.metaData.getString(TOKEN_META_DATA);
            if (token != null && !token.isEmpty()) {
                return token;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        throw new TokenNotFoundException("No Dokan token: add meta-data " + TOKEN_META_DATA + " to the manifest");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void answer(Runnable reply) {
        new Handler(Looper.getMainLooper()).post(reply);
    }
}
