/*
 * Gson model of the offer-click reply, holding a status, a message and the URL to open; actionType
 * is parsed but has no getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ClickResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer status;
    @SerializedName("actionType")
    private String actionType;
    @SerializedName("actionUrl")
    private String actionUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

}
