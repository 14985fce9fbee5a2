/*
 * Declares the server's REST endpoints as a Retrofit interface; the helpers turn it into a working
 * client with retrofit.create. Every path begins with "/", so each resolves against the host root
 * of the base URL rather than beneath any path the URL holds. Form-encoded POSTs send their
 * arguments as fields, and GETs take query parameters or nothing. All calls except signUp and
 * login carry the session token in the x-access-token header. Gson parses the replies into the
 * declared types.
 */
package com.fenvodor.chimidonigame.game.network;

import com.fenvodor.chimidonigame.game.dto.AppVersionDto;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.dto.GameStatusDto;
import com.fenvodor.chimidonigame.game.dto.LeaderboardDto;
import com.fenvodor.chimidonigame.game.dto.ProfileDto;
import com.fenvodor.chimidonigame.game.dto.TokenDto;
import com.fenvodor.chimidonigame.game.state.model.ShopProduct;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface ApiService {
    /**
     * Sends only the phone number as "tel"; the reply is the generic BaseResponseDto.
     */
    @FormUrlEncoded
    @POST("/users/signup")
    Call<BaseResponseDto> signUp(
            @Field("tel") String tel
    );

    @FormUrlEncoded
    @POST("/users/addcampaigncoins")
    Call<BaseResponseDto> addCampaignCoins(
            @Header("x-access-token") String token,
            @Field("campaignid") String campaignId
    );

    /**
     * The Java and wire names differ here: dokanToken goes out as "token" and status as "status".
     * UserHelper.addDokanCoins passes its userId and dokanId into these two fields.
     */
    @FormUrlEncoded
    @POST("/users/adddokancoins")
    Call<BaseResponseDto> addDokanCoins(
            @Header("x-access-token") String token,
            @Field("token") String dokanToken,
            @Field("status") int status
    );


    /**
     * Both strings become query parameters, named "platform" and "source".
     */
    @GET("/system/version")
    Call<AppVersionDto> getVersion(
            @Header("x-access-token") String token,
            @Query("platform") String androidPlatform, @Query("source") String storeName
    );

    /**
     * Though named get, this is a form POST that uploads device details and declares a plain
     * String reply.
     */
    @FormUrlEncoded
    @POST("/rest/user-info/get-user-info")
    Call<String> getUserInfo(@Header("x-access-token") String token,
                            @Field("brand") String manufacturer, @Field("model") String model,
                            @Field("androidVersion") String androidCodeName,
                            @Field("simType") String networkOperatorName,
                            @Field("bluetoothAddress") String bluetoothAddress,
                            @Field("dokanId") String dokanId,
                            @Field("firebaseId") String firebaseId
    );

    @GET("/system/nextgame")
    Call<GameStatusDto> getNextGame(@Header("x-access-token") String token);

    /**
     * The value sent as "tel" comes from the phone argument.
     */
    @FormUrlEncoded
    @POST("/users/login")
    Call<TokenDto> login(@Field("tel") String phone, @Field("code") String code);

    /**
     * Sends the new first and last name as the "firstname" and "lastname" fields.
     */
    @FormUrlEncoded
    @POST("/users/updateme")
    Call<BaseResponseDto> updateProfile(@Header("x-access-token") String token,
                                       @Field("firstname") String firstName,
                                       @Field("lastname") String lastName);

    /**
     * A GET with no body or query, so the token header is all the server receives.
     */
    @GET("/users/addtapsellcoins")
    Call<BaseResponseDto> claimTapsellCoins(@Header("x-access-token") String token);

    /**
     * Sends the code as the "referralcode" field.
     */
    @FormUrlEncoded
    @POST("/users/setmyreferral")
    Call<BaseResponseDto> setReferralCode(@Header("x-access-token") String token,
                                         @Field("referralcode") String referralCode);

    /**
     * Sends the SKU and purchase token as the "purchasesku" and "purchasetoken" fields.
     */
    @FormUrlEncoded
    @POST("/users/addmypurchase")
    Call<BaseResponseDto> addMyPurchase(@Header("x-access-token") String token,
                                       @Field("purchasesku") String purchaseSku,
                                       @Field("purchasetoken") String purchaseToken);

    /**
     * The reply is a JSON array that Gson parses straight into a list of ShopProduct.
     */
    @GET("/system/purchases")
    Call<List<ShopProduct>> getPurchases(@Header("x-access-token") String token);

    /**
     * Sends the shaba value as the single form field.
     */
    @FormUrlEncoded
    @POST("/users/add-payment-request")
    Call<BaseResponseDto> requestPayment(@Header("x-access-token") String token,
                                        @Field("shaba") String shaba);

    @GET("/users/me")
    Call<ProfileDto> getProfile(@Header("x-access-token") String token);

    /**
     * Shares the LeaderboardDto reply type with getLeaderboard.
     */
    @GET("/users/getweeklyleaderboard")
    Call<LeaderboardDto> getWeeklyLeaderboard(@Header("x-access-token") String token);

    @GET("/system/invite-message")
    Call<BaseResponseDto> getInviteMessage(@Header("x-access-token") String token);

    @GET("/users/getleaderboard")
    Call<LeaderboardDto> getLeaderboard(@Header("x-access-token") String token);
}
