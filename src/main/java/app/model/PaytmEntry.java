/*
 * Has the same id, title and shortTxt shape as PayoutHistoryItem but is parsed from the paytmArray
 * of RedeemResponse; only the title and short text are exposed.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PaytmEntry {

    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    @SerializedName("shortTxt")
    private String shortTxt;

    public String getShortText() {
        return shortTxt;
    }

    public String getTitle() {
        return title;
    }

}
