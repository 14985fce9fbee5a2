package com.fenvodor.chimidonigame.game.network;

import com.fenvodor.chimidonigame.game.dto.AppVersionDto;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.dto.GameStatusDto;
import com.fenvodor.chimidonigame.game.dto.LeaderboardDto;
import com.fenvodor.chimidonigame.game.dto.ProfileDto;
import com.fenvodor.chimidonigame.game.dto.TokenDto;
import com.fenvodor.chimidonigame.game.state.model.ShopProduct;

import i.b.c_2;
import i.b.e_2;
import i.b.f_2;
import i.b.n;
import i.b.s;
import i.b_2;

import java.util.List;

public interface ApiService {
    @e_2
    @n("/users/signup")
    b_2<BaseResponseDto> signUp(
            @c_2("tel") String tel
    );

    @e_2
    @n("/users/addcampaigncoins")
    b_2<BaseResponseDto> addCampaignCoins(
            @i.b.i_2("x-access-token") String token,
            @c_2("campaignid") String campaignId
    );

    /**
     * The second header-free field is named "token" but carries the id supplied by the caller, not
     * the access token.
     */
    @e_2
    @n("/users/adddokancoins")
    b_2<BaseResponseDto> addDokanCoins(
            @i.b.i_2("x-access-token") String token,
            @c_2("token") String dokanToken,
            @c_2("status") int status
    );


    /**
     * Query parameters, not form fields, because this is a GET.
     */
    @f_2("/system/version")
    b_2<AppVersionDto> getVersion(
            @i.b.i_2("x-access-token") String token,
            @s("platform") String androidPlatform, @s("source") String storeName
    );

    /**
     * The reply is read as a plain String, and ResponseCallback ignores it.
     */
    @e_2
    @n("/rest/user-info/get-user-info")
    b_2<String> getUserInfo(@i.b.i_2("x-access-token") String token,
                            @c_2("brand") String manufacturer, @c_2("model") String model,
                            @c_2("androidVersion") String androidCodeName,
                            @c_2("simType") String networkOperatorName,
                            @c_2("bluetoothAddress") String bluetoothAddress,
                            @c_2("dokanId") String dokanId,
                            @c_2("firebaseId") String firebaseId
    );

    @f_2("/system/nextgame")
    b_2<GameStatusDto> getNextGame(@i.b.i_2("x-access-token") String token);

    /**
     * The value sent as "tel" comes from the snapId argument.
     */
    @e_2
    @n("/users/login")
    b_2<TokenDto> login(@c_2("tel") String snapId, @c_2("code") String code);

    @e_2
    @n("/users/updateme")
    b_2<BaseResponseDto> updateProfile(@i.b.i_2("x-access-token") String token,
                                       @c_2("firstname") String firstName,
                                       @c_2("lastname") String lastName);

    /**
     * A GET that the server treats as a claim, so repeating it may add coins again.
     */
    @f_2("/users/addtapsellcoins")
    b_2<BaseResponseDto> claimTapsellCoins(@i.b.i_2("x-access-token") String token);

    @e_2
    @n("/users/setmyreferral")
    b_2<BaseResponseDto> setReferralCode(@i.b.i_2("x-access-token") String token,
                                         @c_2("referralcode") String referralCode);

    @e_2
    @n("/users/addmypurchase")
    b_2<BaseResponseDto> addMyPurchase(@i.b.i_2("x-access-token") String token,
                                       @c_2("purchasesku") String purchaseSku,
                                       @c_2("purchasetoken") String purchaseToken);

    @f_2("/system/purchases")
    b_2<List<ShopProduct>> getPurchases(@i.b.i_2("x-access-token") String token);

    @e_2
    @n("/users/add-payment-request")
    b_2<BaseResponseDto> requestPayment(@i.b.i_2("x-access-token") String token,
                                        @c_2("shaba") String shaba);

    @f_2("/users/me")
    b_2<ProfileDto> getProfile(@i.b.i_2("x-access-token") String token);

    @f_2("/users/getweeklyleaderboard")
    b_2<LeaderboardDto> getWeeklyLeaderboard(@i.b.i_2("x-access-token") String token);

    @f_2("/system/invite-message")
    b_2<BaseResponseDto> getInviteMessage(@i.b.i_2("x-access-token") String token);

    @f_2("/users/getleaderboard")
    b_2<LeaderboardDto> getLeaderboard(@i.b.i_2("x-access-token") String token);
}
