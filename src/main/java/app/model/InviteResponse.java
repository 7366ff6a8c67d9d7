/*
 * Gson model of invite data: a referral code, share URLs, an image URL and a list of invite text
 * lines, along with the usual status and message. Any missing key leaves its field null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InviteResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer status;
    @SerializedName("referralCode")
    private String referralCode;
    @SerializedName("inviteFbUrl")
    private String inviteFbUrl;
    @SerializedName("inviteTextUrl")
    private String inviteTextUrl;
    @SerializedName("inviteImgurl")
    private String inviteImgurl;
    /**
     * Stays null rather than empty when the reply has no "inviteText" array, so callers must check
     * it before iterating.
     */
    @SerializedName("inviteText")
    private ArrayList<String> inviteText = null;

    public String getInviteFbUrl() {
        return inviteFbUrl;
    }

    public ArrayList<String> getInviteText() {
        return inviteText;
    }

    public String getInviteTextUrl() {
        return inviteTextUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public Integer getStatus() {
        return status;
    }
}
