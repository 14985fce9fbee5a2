/*
 * Builds one shared Retrofit client for system-level server requests: the invite message, shop
 * products, the app version check and the next game. Each fetch method reads the current token
 * from AppPreferences at call time and enqueues an asynchronous call. Results arrive only through
 * the callback passed in. The first getInstance call fixes the context and the configuration, and
 * later calls return that same object.
 */
package com.fenvodor.chimidonigame.game.api;

import android.content.Context;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.callback.GetPurchaseCallback;
import com.fenvodor.chimidonigame.game.callback.GetSystemVersionCallback;
import com.fenvodor.chimidonigame.game.callback.NextGameCallback;
import com.fenvodor.chimidonigame.game.network.ApiService;
import com.fenvodor.chimidonigame.game.state.AppConfig;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;
import com.fenvodor.chimidonigame.game.util.Logger;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class SystemHelper {
    private static Logger logger = new Logger("SystemHelper");
    /**
     * Created on the first getInstance call; the context passed to later calls is not used.
     */
    private static SystemHelper instance;
    private ApiService api;
    private AppPreferences sessionStore;

    private SystemHelper(Context context) {
        logger.log("SystemHelper", new Object[]{"Globals.HTTP_IP", AppConfig.serverUrl});
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // AppConfig.serverUrl is read only here, so changing it after the first getInstance does
        // not affect this client.
        retrofitBuilder.baseUrl(AppConfig.serverUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder();
        // callTimeout caps the whole call at 30 seconds, including connecting. A connect that uses
        // its full 10 seconds therefore leaves only 20 for the rest of the call.
        httpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        httpClientBuilder.callTimeout(30L, TimeUnit.SECONDS);
        retrofitBuilder.client(httpClientBuilder.build());
        Retrofit retrofit = retrofitBuilder.build();
        api = retrofit.create(ApiService.class);
        sessionStore = AppPreferences.getInstance(context);
    }

    /**
     * Lazily creates the single instance, with the Retrofit client and preferences bound to the
     * first context given.
     */
    public static SystemHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SystemHelper(context);
        }
        return instance;
    }

    /**
     * The token is read on every request, so a token saved to preferences after login is used
     * without rebuilding the client.
     */
    private String getToken() {
        return sessionStore.getToken();
    }

    public void fetchInviteMessage(GeneralCallback callback) {
        api.getInviteMessage(getToken()).enqueue(callback);
    }

    public void fetchPurchases(GetPurchaseCallback callback) {
        api.getPurchases(getToken()).enqueue(callback);
    }

    public void fetchVersion(GetSystemVersionCallback callback) {
        // Sends the fixed platform "ANDROID" and AppConfig.storeName as the version query's
        // platform and source.
        api.getVersion(getToken(), "ANDROID", AppConfig.storeName).enqueue(callback);
    }

    public void fetchNextGame(NextGameCallback callback) {
        api.getNextGame(getToken()).enqueue(callback);
    }
}
