/*
 * Turns each incoming Firebase message that has a notification payload into a posted notification,
 * and stores refreshed device tokens in Prefs under "DeviceToken". onMessageReceived filters the
 * message's extras into a string map, reads OfferKey, downloads the notification image, and builds
 * a notification whose tap opens SplashScreen with that OfferKey. The "image" type adds a big
 * picture style with the download. The last bitmap and builder are kept in fields and replaced by
 * each message.
 */
package com.garderel.app.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.storage.common.prefs.Prefs;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import com.garderel.app.Activities.SplashScreen;
import com.garderel.app.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class MessagingService extends FirebaseMessagingService {

    public NotificationCompat.Builder notificationBuilder;

    /**
     * Last downloaded banner, or null when the download or decode failed.
     */
    public Bitmap bannerBitmap;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages without a notification payload are ignored entirely, data included.
        if (message.getNotification() != null) {
            String notificationTitle = message.getNotification().getTitle();
            String notificationBody = message.getNotification().getBody();

            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // build the data map from the string extras, leaving out the reserved keys
            if (message.data == null) {
                // The filtered map is built once and kept in message.data, so later reads reuse it.
                // Non-string extras are dropped, as are keys under "google." or "gcm." and the
                // keys from, message_type and collapse_key.
                Bundle data = message.bundle;
                ArrayMap<String, String> scrubbed = new ArrayMap<>();
                for (String key : data.keySet()) {
                    Object value = data.get(key);
                    if (value instanceof String) {
                        String strValue = (String) value;
                        if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                            scrubbed.put(key, strValue);
                        }
                    }
                }
                message.data = scrubbed;
            }
            // Null when the message has no OfferKey; the intent then carries a null extra.
            String offerKey = message.data.get("OfferKey");

            String imageUrl = message.getNotification().getImageUrl();
            // A missing URL becomes the string "null", which new URL rejects with
            // MalformedURLException, an IOException, so bmImg stays null.
            String urlData = String.valueOf(imageUrl != null ? Uri.parse(imageUrl) : null);

            URL url = null;
            Bitmap bmImg = null;
            try {
                // The download runs on the thread delivering the message and blocks it until done;
                // decodeStream yields null for data it can't decode.
                url = new URL(urlData);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bmImg = BitmapFactory.decodeStream(input);
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            bannerBitmap = bmImg;

            String type = Objects.toString(message.getNotification().getType(), "");
            // A message without a type gets the empty type, so nothing throws here, after the image fetch
            // and before anything is shown.
            Objects.requireNonNull(type);

            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("OfferKey", offerKey);
            // NEW_TASK with CLEAR_TASK starts SplashScreen in a fresh task, clearing any existing
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String channelId = getString(R.string.channel_id);

            // small icon, title and text; the image type also gets the big picture style
            NotificationCompat.Builder builder;
            // Case-insensitive, so "Image" also matches.
            if (type.equalsIgnoreCase("image")) {
                builder = new NotificationCompat.Builder(this, channelId);
                builder.setSmallIcon(R.drawable.image_app_logo);
                builder.setContentTitle(notificationTitle);
                builder.setContentText(notificationBody);

                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(bannerBitmap);
                builder.setStyle(bigPictureStyle);
            } else {
                builder = new NotificationCompat.Builder(this, channelId);
                builder.setSmallIcon(R.drawable.image_app_logo);
                builder.setContentTitle(notificationTitle);
                builder.setContentText(notificationBody);
            }
            // auto cancel, sound and content intent
            builder.setAutoCancel(true);
            builder.setSound(defaultSoundUri);
            builder.setContentIntent(pendingIntent);

            notificationBuilder = builder;

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from Android 8.0 (API 26); before that the channel
            // id is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(channelId, "Channel human readable title", importance);
                notificationManager.createNotificationChannel(mChannel);
            }

            // The fixed id 0 makes each new notification replace the previous one.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    @Override
    public void onNewToken(String newToken) {
        // The stored token is read from FirebaseInstanceId rather than taken from newToken.
        String tocken = FirebaseInstanceId.getInstance().getToken();

        Prefs.putString(this, "DeviceToken", tocken);

        // Only fixed texts are logged, not the token itself.
        Log.e("testingTocken:1 ", "new token received");
        Log.e("testingTocken: 2", "token stored");
    }
}
