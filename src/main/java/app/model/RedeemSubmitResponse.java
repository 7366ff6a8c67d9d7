/*
 * Gson model of the redeem-submit reply, carrying the updated coin and amount values as strings
 * together with their currency and a display text; paycoinLimit and message are parsed but have no
 * getters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class RedeemSubmitResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer status;
    @SerializedName("paycoinLimit")
    private Integer paycoinLimit;
    @SerializedName("userCoin")
    private String userCoin;
    @SerializedName("userAmount")
    private String userAmount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("showText")
    private String showText;

    public String getCurrency() {
        return currency;
    }

    public String getShowText() {
        return showText;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserAmount() {
        return userAmount;
    }

    public String getUserCoin() {
        return userCoin;
    }
}
