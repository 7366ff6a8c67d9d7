/*
 * Static helpers over one private SharedPreferences file that is opened by name on each call.
 * Reads return the caller's default when a key is absent, and writes go through apply, so they
 * return before the value reaches disk.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in the "My Preferences" file that MainActivity and CoinsHistoryActivity
 * also read directly.
 */
public class Prefs {
    /**
     * Other classes open this file by the same literal name, so changing it here would split the
     * stored values.
     */
    public static final String FILE = "My Preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates the in-memory copy at once, so a read right after this call in the same
        // process already sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
