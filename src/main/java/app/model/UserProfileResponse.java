/*
 * Gson model of the profile reply that getUserProfile and updateUserProfile share, since both post
 * to userProfileNew. Every profile field is a string, so birthDate keeps whatever format the
 * server sends. socialImgurl and message are parsed but have no getters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class UserProfileResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer status;
    /**
     * These seven profile keys match the fields that updateUserProfile sends, in the same order.
     */
    @SerializedName("userName")
    private String userName;
    @SerializedName("userEmail")
    private String userEmail;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    @SerializedName("gender")
    private String gender;
    @SerializedName("location")
    private String location;
    @SerializedName("occupation")
    private String occupation;
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("socialImgurl")
    private String socialImgurl;

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getOccupation() {
        return occupation;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }
}
