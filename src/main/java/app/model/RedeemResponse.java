/*
 * Gson model of the redeem-screen data: balance fields, two lists of payout entries, a payout
 * history list, a flag and display text. Each list stays null when its key is missing. paypalArray
 * holds untyped Gson values because no element type is declared.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RedeemResponse {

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
    @SerializedName("paytmArray")
    private ArrayList<PaytmEntry> paytmArray = null;
    @SerializedName("paypalArray")
    private ArrayList<Object> paypalArray = null;
    /**
     * This is a Boolean object, so it is null rather than false when the key is absent; unboxing
     * it straight to boolean would throw a NullPointerException.
     */
    @SerializedName("arrFlag")
    private Boolean arrFlag;
    @SerializedName("showText")
    private String showText;
    @SerializedName("payoutHistory")
    private ArrayList<PayoutHistoryItem> payoutHistory = null;

    public Boolean getArrFlag() {
        return arrFlag;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PayoutHistoryItem> getPayoutHistory() {
        return payoutHistory;
    }

    public ArrayList<Object> getPaypalArray() {
        return paypalArray;
    }

    public ArrayList<PaytmEntry> getPaytmArray() {
        return paytmArray;
    }

    public String getShowText() {
        return showText;
    }

    public Integer getStatus() {
        return status;
    }
}
