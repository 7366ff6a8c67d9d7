/*
 * Gson model of the registration reply: a status, a message, the numeric userId and the
 * securityToken, the two values that every other ApiService call takes as form fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class RegistrationResponse {

    @SerializedName("status")
    private Integer status;
    @SerializedName("message")
    private String message;
    @SerializedName("userId")
    private Integer userId;
    @SerializedName("securityToken")
    private String securityToken;

    public String getMessage() {
        return message;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUserId() {
        return userId;
    }
}
