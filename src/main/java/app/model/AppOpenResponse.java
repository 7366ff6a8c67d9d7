/*
 * Gson model of the app-open reply. Each field is filled from the JSON key in its SerializedName
 * and stays null when that key is absent. The getters return the raw values, with userCoin and
 * userAmount kept as strings.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AppOpenResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer status;
    @SerializedName("forceUpdate")
    private Boolean forceUpdate;
    @SerializedName("paycoinLimit")
    private Integer paycoinLimit;
    @SerializedName("userCoin")
    private String userCoin;
    @SerializedName("userAmount")
    private String userAmount;
    @SerializedName("currency")
    private String currency;
    /**
     * The getter for this field is getPackage; only the annotation sets the JSON key, so the field
     * and getter names can differ from it.
     */
    @SerializedName("packAge")
    private String packAge;

    public String getCurrency() {
        return currency;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public String getMessage() {
        return message;
    }

    public String getPackage() {
        return packAge;
    }

    public Integer getPaycoinLimit() {
        return paycoinLimit;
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
