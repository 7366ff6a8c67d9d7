/*
 * Gson wrapper of the referral-data reply, holding a status, a message and the list of InvitedUser
 * entries; the list stays null when its key is missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InvitedUsersResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer status;
    @SerializedName("invitedUsers")
    private ArrayList<InvitedUser> invitedUsers = null;

    public ArrayList<InvitedUser> getInvitedUsers() {
        return invitedUsers;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

}
