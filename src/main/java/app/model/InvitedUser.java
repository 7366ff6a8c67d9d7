/*
 * One referred user from the referral list, parsed by Gson. Date and time arrive as separate
 * strings and amount as an integer; id and time are parsed but have no getters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class InvitedUser {

    @SerializedName("id")
    private Integer id;
    @SerializedName("userName")
    private String userName;
    @SerializedName("userEmail")
    private String userEmail;
    @SerializedName("amount")
    private Integer amount;
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;
    @SerializedName("imageUrl")
    private String imageUrl;

    public Integer getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }
}
