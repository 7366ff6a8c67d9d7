package core.api.client;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit client. Its server's base URL is a setting: the system property
 * "garderel.api.url", read each time a client is made, so a run points it at its own server.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "garderel.api.url";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
