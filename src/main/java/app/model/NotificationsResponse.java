/*
 * Gson wrapper of the notifications reply, holding a status, a message and the NotificationItem
 * list; the list stays null if the reply has no "notifications" key.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationsResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer status;
    @SerializedName("notifications")
    private ArrayList<NotificationItem> notifications = null;

    public String getMessage() {
        return message;
    }

    public ArrayList<NotificationItem> getNotifications() {
        return notifications;
    }

    public Integer getStatus() {
        return status;
    }

}
