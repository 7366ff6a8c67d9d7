// Stand-in for the AppLovin ad SDK's com.applovin.sdk.AppLovinSdk (the SDK is not served here).
// Only initializeSdk is called by the app; the stand-in records that it was.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static boolean initialized;

    public static void initializeSdk(Context context) {
        initialized = true;
    }

    /** Whether initializeSdk has been called in this process (for tests; the app does not read it). */
    public static boolean isInitialized() {
        return initialized;
    }
}
