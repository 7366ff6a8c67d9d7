/*
 * Drives the Firebase messaging service directly under Robolectric and inspects what it posts to
 * the shadow NotificationManager. Each test builds a message from key/value pairs, passes it to
 * onMessageReceived, and checks the posted notification's channel, text, style, icon and tap
 * intent. One test then feeds that tap intent to SplashScreen to see which screens it starts.
 * Image messages are fetched from a local HTTP server that runs only for the test that needs it,
 * and onNewToken is checked against the stored preference.
 */
package com.garderel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.garderel.app.Activities.GoogleLogin;
import com.garderel.app.Activities.MyProfileActivity;
import com.garderel.app.Activities.OfferDetailsActivity;
import com.garderel.app.Activities.SplashScreen;
import com.garderel.app.Services.MessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

import app.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own service,
     * created through its onCreate. The manager belongs to the current run's application, whose
     * shadow records every notification posted.
     */
    private final MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Reads the arguments as alternating key and value, so message("OfferKey", "7") yields a
     * bundle holding OfferKey=7. An odd count makes the read of keysAndValues[i + 1] go out of
     * bounds on the last key.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void imageMessageBecomesOneNotificationOpeningTheOffer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back through getAddress() when
        // the image URL is built. The handler answers each request on /banner.png with the encoded
        // 4x3 PNG.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/banner.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            service.onMessageReceived(message("gcm.notification.title", "New offer", "gcm.notification.body", "Earn 50 coins",
                    "gcm.notification.type", "Image", "gcm.notification.image",
                    "http://127.0.0.1:" + images.getAddress().getPort() + "/banner.png", "OfferKey", "7"));
        } finally {
            // Stopped in finally so the port is released even when onMessageReceived throws.
            images.stop(0);
        }

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(service.getString(R.string.channel_id), n.getChannelId());
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        assertEquals("New offer", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Earn 50 coins", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.image_app_logo, n.getSmallIcon().getResId());
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        // A width of 4 matches the BufferedImage written above, which shows the bitmap came from
        // the served PNG.
        assertEquals(4, picture.getWidth());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The pending intent's saved intent is what a tap would launch. It must target
        // SplashScreen and carry OfferKey through as a string.
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("OfferKey"));
    }

    @Test
    public void textOrNoTypeHasNoPictureAndADataOnlyMessageShowsNothing() {
        // A message with an OfferKey but no title must post nothing.
        service.onMessageReceived(message("OfferKey", "7", "gcm.notification.type", "text"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        service.onMessageReceived(message("gcm.notification.title", "Hello", "gcm.notification.type", "text"));
        // After this message, index 0 is expected to hold its notification. A text type sets no
        // template, so there is no big-picture style, and without an OfferKey the tap intent has
        // no such extra.
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(null, n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(null, shadowOf(n.contentIntent).getSavedIntent().getStringExtra("OfferKey"));

        // Leaving out the type behaves like text: the title is shown and no template is set.
        service.onMessageReceived(message("gcm.notification.title", "No type"));
        n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("No type", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(null, n.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void tappingAnOfferMessageOpensTheOfferOverTheAppOpenForARegisteredUser() {
        service.onMessageReceived(message("gcm.notification.title", "New offer", "gcm.notification.type", "text", "OfferKey", "7"));
        Intent tapped = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());

        // With no userId stored, the splash reached by the tap starts only the sign-in screen. The
        // second getNextStartedActivity returning null shows nothing else was queued.
        Robolectric.buildActivity(SplashScreen.class, tapped).setup();
        assertEquals(GoogleLogin.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        assertNull(started.getNextStartedActivity());

        // Once a userId is stored, the same tap intent first starts the offer screen, with the
        // string OfferKey "7" turned into the int extra offerId 7, and then starts
        // MyProfileActivity.
        Prefs.putInt(service, "userId", 1001);
        Robolectric.buildActivity(SplashScreen.class, tapped).setup();
        Intent top = started.getNextStartedActivity();
        assertEquals(OfferDetailsActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(7, top.getIntExtra("offerId", 0));
        assertEquals(MyProfileActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newTokenStoresTheInstanceToken() {
        // The same value given to onNewToken must end up stored under DeviceToken.
        FirebaseInstanceId.setToken("token-42");
        service.onNewToken("token-42");
        assertEquals("token-42", Prefs.getString(service, "DeviceToken", null));
    }
}
