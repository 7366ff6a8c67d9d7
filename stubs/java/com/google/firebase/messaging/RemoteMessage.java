// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage, built from
// the message's raw extras. The notification part is read from the keys gcm.notification.title,
// gcm.notification.body, gcm.notification.image and gcm.notification.type; a message with neither
// a title nor a body key has no notification part. The data map is left null: the app builds it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public class RemoteMessage {

    /** The raw extras of the message. */
    public final Bundle bundle;

    /** The message's data map, null until built from the extras (MessagingService builds it). */
    public Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Notification getNotification() {
        if (!bundle.containsKey("gcm.notification.title") && !bundle.containsKey("gcm.notification.body")) {
            return null;
        }
        return new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"),
                bundle.getString("gcm.notification.image"), bundle.getString("gcm.notification.type"));
    }

    /** The notification part of a message. */
    public static class Notification {

        private final String title;
        private final String body;
        private final String imageUrl;
        private final String type;

        Notification(String title, String body, String imageUrl, String type) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getType() {
            return type;
        }
    }
}
