/*
 * One notification entry parsed by Gson, with an offer id, title, image URL and short description,
 * plus a relative-time string that the server prepares in timesAgo.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class NotificationItem {

    @SerializedName("offerId")
    private Integer offerId;
    @SerializedName("timesAgo")
    private String timesAgo;
    @SerializedName("notifyTitle")
    private String notifyTitle;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("shortDescription")
    private String shortDescription;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public Integer getOfferId() {
        return offerId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getTimesAgo() {
        return timesAgo;
    }
}
