/*
 * Gson model of the coins history answer: the JSON "status" lands in code, while "message" and
 * "data", the list of transaction items, keep their names.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoinsHistoryResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer code;
    /**
     * Stays null when the answer carries no "data" field.
     */
    @SerializedName("data")
    private ArrayList<TransactionItem> data = null;

    public Integer getCode() {
        return code;
    }

    public ArrayList<TransactionItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
