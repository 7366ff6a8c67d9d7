/*
 * One coin-transaction row parsed by Gson. The amount, date and time all arrive as
 * server-formatted strings and are exposed unchanged; id is parsed but has no getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TransactionItem {

    @SerializedName("id")
    private Integer id;
    @SerializedName("amount")
    private String amount;
    @SerializedName("transName")
    private String transName;
    @SerializedName("transDate")
    private String transDate;
    @SerializedName("transTime")
    private String transTime;

    public String getAmount() {
        return amount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransName() {
        return transName;
    }

    public String getTransTime() {
        return transTime;
    }
}
