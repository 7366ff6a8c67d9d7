/*
 * Retrofit definition of the app's server API. Every call is a form-encoded POST to a path
 * relative to the Retrofit base URL, and each reply is typed by a model in app.model annotated for
 * Gson. Every call except registerUser sends userId, securityToken, versionName and versionCode,
 * which are the identity values RegistrationResponse returns plus the app version. Each method
 * returns an unexecuted Call, and the caller then runs it with enqueue or execute.
 */
package app.network;

import android.net.Uri;

import app.model.AppOpenResponse;
import app.model.ClickResponse;
import app.model.CoinsHistoryResponse;
import app.model.InviteResponse;
import app.model.InvitedUsersResponse;
import app.model.NotificationsResponse;
import app.model.OfferDetailsResponse;
import app.model.OfferListResponse;
import app.model.RedeemResponse;
import app.model.RedeemSubmitResponse;
import app.model.RegistrationResponse;
import app.model.TaskResponse;
import app.model.UserProfileResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Posts the identity and version fields to ccAppOpen; the reply carries a forceUpdate flag,
     * the coin balance and amount, the currency, the paycoinLimit and a package string.
     */
    @FormUrlEncoded
    @POST("ccAppOpen")
    Call<AppOpenResponse> appOpen(@Field("userId") int userId,
                                  @Field("securityToken") String securityToken,
                                  @Field("versionName") String versionName,
                                  @Field("versionCode") int versionCode);

    /**
     * The only call without userId or securityToken, because it is the call that returns them.
     * socialImgurl is an android.net.Uri and is sent in its toString() form. Retrofit leaves out a
     * field whose argument is null, so optional values can be passed as null.
     */
    @FormUrlEncoded
    @POST("userRegistration")
    Call<RegistrationResponse> registerUser(@Field("deviceId") String deviceId,
                                            @Field("deviceName") String deviceName,
                                            @Field("socialType") String socialType,
                                            @Field("socialId") String socialId,
                                            @Field("socialEmail") String socialEmail,
                                            @Field("socialName") String socialName,
                                            @Field("socialImgurl") Uri socialImgurl,
                                            @Field("versionName") String versionName,
                                            @Field("versionCode") int versionCode,
                                            @Field("utmSource") String utmSource,
                                            @Field("utmMedium") String utmMedium,
                                            @Field("advertisingId") String advertisingId,
                                            @Field("fcmToken") String fcmToken,
                                            @Field("referalUrl") String referalUrl,
                                            @Field("socialToken") String socialToken);

    /**
     * Takes the same four identity fields as appOpen; the reply separates top offers from regular
     * offers.
     */
    @FormUrlEncoded
    @POST("offerList")
    Call<OfferListResponse> getOfferList(@Field("userId") int userId,
                                         @Field("securityToken") String securityToken,
                                         @Field("versionName") String versionName,
                                         @Field("versionCode") int versionCode);

    /**
     * Takes the same identity fields as the other read calls and returns a NotificationsResponse
     * whose list may be null.
     */
    @FormUrlEncoded
    @POST("customNotification")
    Call<NotificationsResponse> getNotifications(@Field("userId") int userId,
                                                 @Field("securityToken") String securityToken,
                                                 @Field("versionName") String versionName,
                                                 @Field("versionCode") int versionCode);

    /**
     * Shares the userProfileNew endpoint with updateUserProfile; the server tells the two apart
     * only by the actionType value.
     */
    @FormUrlEncoded
    @POST("userProfileNew")
    Call<UserProfileResponse> getUserProfile(@Field("userId") int userId,
                                             @Field("securityToken") String securityToken,
                                             @Field("versionName") String versionName,
                                             @Field("versionCode") int versionCode,
                                             @Field("actionType") String actionType);

    /**
     * Sends the seven profile fields as strings, birthDate included, so the caller chooses their
     * format; the reply has the same shape as the read call.
     */
    @FormUrlEncoded
    @POST("userProfileNew")
    Call<UserProfileResponse> updateUserProfile(@Field("userId") int userId,
                                                @Field("securityToken") String securityToken,
                                                @Field("versionName") String versionName,
                                                @Field("versionCode") int versionCode,
                                                @Field("actionType") String actionType,
                                                @Field("userName") String userName,
                                                @Field("userEmail") String userEmail,
                                                @Field("mobileNumber") String mobileNumber,
                                                @Field("gender") String gender,
                                                @Field("location") String location,
                                                @Field("occupation") String occupation,
                                                @Field("birthDate") String birthDate);

    /**
     * Takes the same four identity fields as appOpen; only the endpoint and the reply type differ.
     */
    @FormUrlEncoded
    @POST("userTransaction")
    Call<CoinsHistoryResponse> getTransactions(@Field("userId") int userId,
                                               @Field("securityToken") String securityToken,
                                               @Field("versionName") String versionName,
                                               @Field("versionCode") int versionCode);

    /**
     * Returns the users referred by this account as InvitedUser entries, with the list null when
     * the server sends none.
     */
    @FormUrlEncoded
    @POST("referralData")
    Call<InvitedUsersResponse> getReferralData(@Field("userId") int userId,
                                               @Field("securityToken") String securityToken,
                                               @Field("versionName") String versionName,
                                               @Field("versionCode") int versionCode);

    /**
     * offerId is sent as a String although the offer models hold it as an Integer, so the caller
     * converts it; for example 42 becomes "42".
     */
    @FormUrlEncoded
    @POST("offerDetails")
    Call<OfferDetailsResponse> getOfferDetails(@Field("userId") int userId,
                                               @Field("securityToken") String securityToken,
                                               @Field("versionName") String versionName,
                                               @Field("versionCode") int versionCode,
                                               @Field("offerId") String offerId);

    /**
     * Reports an offer click and returns a ClickResponse whose actionUrl is the address to open.
     */
    @FormUrlEncoded
    @POST("offerClicked")
    Call<ClickResponse> clickOffer(@Field("userId") int userId,
                                   @Field("securityToken") String securityToken,
                                   @Field("versionName") String versionName,
                                   @Field("versionCode") int versionCode,
                                   @Field("offerId") String offerId);

    /**
     * The coins that AddCoinsCallback adds to the local balance come from the reply's taskCoin,
     * not from the taskCoin argument sent here.
     */
    @FormUrlEncoded
    @POST("addCoinsOfTask")
    Call<TaskResponse> addTaskCoins(@Field("userId") int userId,
                                    @Field("securityToken") String securityToken,
                                    @Field("versionName") String versionName,
                                    @Field("versionCode") int versionCode,
                                    @Field("taskId") int taskId,
                                    @Field("taskCoin") int taskCoin,
                                    @Field("taskName") String taskName);

    /**
     * Loads the redeem screen data, including the payout lists and history, with the usual four
     * identity fields.
     */
    @FormUrlEncoded
    @POST("redeemData")
    Call<RedeemResponse> getRedeemData(@Field("userId") int userId,
                                       @Field("securityToken") String securityToken,
                                       @Field("versionName") String versionName,
                                       @Field("versionCode") int versionCode);

    /**
     * payAmount is a String, so the caller formats it, for example "50". paytmNumber and
     * paypalEmail are separate fields, and since Retrofit leaves out null arguments, whichever one
     * is not used can be passed as null.
     */
    @FormUrlEncoded
    @POST("redeemSubmit")
    Call<RedeemSubmitResponse> submitRedeem(@Field("userId") int userId,
                                            @Field("securityToken") String securityToken,
                                            @Field("versionName") String versionName,
                                            @Field("versionCode") int versionCode,
                                            @Field("paytmNumber") String paytmNumber,
                                            @Field("paypalEmail") String paypalEmail,
                                            @Field("payAmount") String payAmount,
                                            @Field("redeemType") String redeemType);

    /**
     * Returns the referral code, share URLs and invite text lines for the current user.
     */
    @FormUrlEncoded
    @POST("inviteData")
    Call<InviteResponse> getInviteData(@Field("userId") int userId,
                                       @Field("securityToken") String securityToken,
                                       @Field("versionName") String versionName,
                                       @Field("versionCode") int versionCode);
}
