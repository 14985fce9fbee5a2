/*
 * Wraps the user-related server calls: login and sign-up, profile, leaderboards, coin grants,
 * purchases, payment requests and the device info upload. The single instance builds its own
 * Retrofit client with the same base URL and timeouts as SystemHelper. It reads the session token
 * from AppPreferences and a saved user id from DokanPreferences. Every method enqueues an
 * asynchronous call and returns at once, and results reach only the callback passed in. login and
 * signUp send no token header; every other call attaches the stored token.
 */
package com.fenvodor.chimidonigame.game.api;

import android.content.Context;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.callback.LeaderboardCallback;
import com.fenvodor.chimidonigame.game.callback.LoginCallback;
import com.fenvodor.chimidonigame.game.callback.UserMyInfoCallback;
import com.fenvodor.chimidonigame.game.network.ApiService;
import com.fenvodor.chimidonigame.game.state.AppConfig;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;
import com.fenvodor.chimidonigame.game.state.prefs.DokanPreferences;
import com.fenvodor.chimidonigame.game.util.Logger;
import com.google.firebase.iid.FirebaseInstanceId;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class UserHelper {
    private static Logger logger = new Logger("userHelper");
    private static UserHelper instance;
    private ApiService api;
    /**
     * Supplies the saved id that sendUserInfo sends as the dokanId field.
     */
    private DokanPreferences userStore;
    private AppPreferences sessionStore;

    private UserHelper(Context context) {
        logger.log("UserHelper", new Object[]{"Globals.HTTP_IP", AppConfig.serverUrl});
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(AppConfig.serverUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder();
        // The timeouts match SystemHelper's: 10 seconds to connect and write, 30 to read, and 30
        // for the whole call.
        httpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        httpClientBuilder.callTimeout(30L, TimeUnit.SECONDS);

        retrofitBuilder.client(httpClientBuilder.build());
        Retrofit retrofit = retrofitBuilder.build();
        api = retrofit.create(ApiService.class);
        sessionStore = new AppPreferences(context);
        userStore = new DokanPreferences(context);
    }

    /**
     * Lazily creates the single instance; the context passed to later calls is not used.
     */
    public static UserHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserHelper(context);
        }
        return instance;
    }

    /**
     * Read on each upload, so it reflects whatever DokanPreferences holds at that moment.
     */
    private String getSavedUserId() {
        return userStore.getDokanUserId();
    }

    // Firebase instance id token, or an empty string when it is unavailable.
    private String getFirebaseId() {
        // The catch covers a throw from FirebaseInstanceId itself, such as when Firebase has not
        // been set up. This lets sendUserInfo still send its other fields.
        try {
            return FirebaseInstanceId.getInstance().getToken();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Read at call time, so every request uses the latest stored token.
     */
    private String getToken() {
        return sessionStore.getToken();
    }

    public void claimTapsellCoins(GeneralCallback callback) {
        api.claimTapsellCoins(getToken()).enqueue(callback);
    }

    public void fetchLeaderboard(LeaderboardCallback callback) {
        api.getLeaderboard(getToken()).enqueue(callback);
    }

    public void fetchProfile(UserMyInfoCallback callback) {
        api.getProfile(getToken()).enqueue(callback);
    }

    /**
     * Through ApiService, userId is sent in the "token" form field and dokanId in the "status"
     * field.
     */
    public void addDokanCoins(String userId, int dokanId, GeneralCallback callback) {
        api.addDokanCoins(getToken(), userId, dokanId).enqueue(callback);
    }

    public void addCampaignCoins(String campaignId, GeneralCallback callback) {
        api.addCampaignCoins(getToken(), campaignId).enqueue(callback);
    }

    public void addMyPurchase(String purchaseSKU, String purchaseToken, GeneralCallback callback) {
        api.addMyPurchase(getToken(), purchaseSKU, purchaseToken).enqueue(callback);
    }

    /**
     * Sends no token header because this call is how a token is obtained; nothing here stores the
     * returned TokenDto, so that is left to the callback.
     */
    public void login(String phone, String code, LoginCallback callback) {
        api.login(phone, code).enqueue(callback);
    }

    /**
     * Collects values in ApiService.getUserInfo's parameter order: manufacturer as brand, model,
     * codename as androidVersion, operator as simType, Bluetooth address, saved id as dokanId, and
     * Firebase id. The context serves only the operator and Bluetooth lookups. The reply goes to a
     * ResponseCallback with empty handlers, so the caller cannot learn the outcome.
     */
    public void sendUserInfo(Context context) {
        api.getUserInfo(
                getToken(), DeviceInfo.getManufacturer(), DeviceInfo.getModel(),
                DeviceInfo.getAndroidCodename(),
                DeviceInfo.getNetworkOperatorName(context),DeviceInfo.getBluetoothAddress(context),
                getSavedUserId(), getFirebaseId()
        ).enqueue(new ResponseCallback(this));
    }

    public void fetchWeeklyLeaderboard(LeaderboardCallback callback) {
        api.getWeeklyLeaderboard(getToken()).enqueue(callback);
    }

    /**
     * The shaba argument is sent unchanged as the "shaba" form field.
     */
    public void requestPayment(String shaba, GeneralCallback callback) {
        api.requestPayment(getToken(), shaba).enqueue(callback);
    }

    public void updateProfile(String firstName, String lastName, GeneralCallback callback) {
        api.updateProfile(getToken(), firstName, lastName).enqueue(callback);
    }

    public void setReferralCode(String referralCode, GeneralCallback callback) {
        api.setReferralCode(getToken(), referralCode).enqueue(callback);
    }

    /**
     * Like login, this sends only the phone number and no token header.
     */
    public void signUp(String phone, GeneralCallback callback) {
        api.signUp(phone).enqueue(callback);
    }
}
