package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.api.client.ApiClient;

/**
 * The app's host here, standing in for an Android device: starts the stand-in server on a free
 * port of 127.0.0.1, points the app's server setting at it, starts the app from its launcher
 * activity under Robolectric, follows the screens it opens, and prints the one it shows.
 * Run: mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            System.out.println("Server: " + server.baseUrl());
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            while (intent != null) {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
        } finally {
            server.stop();
        }
    }
}
