/*
 * Gson model of the coin-award reply read by AddCoinsCallback. A status of 200 means success,
 * taskCoin is the number of coins to credit, and showMsg is the dialog text; message has no
 * getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TaskResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer status;
    @SerializedName("taskCoin")
    private Integer taskCoin;
    @SerializedName("showMsg")
    private String showMsg;

    public String getShowMsg() {
        return showMsg;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTaskCoin() {
        return taskCoin;
    }
}
