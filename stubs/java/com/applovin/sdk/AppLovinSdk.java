// Stand-in for the AppLovin ad SDK's com.applovin.sdk.AppLovinSdk (the SDK is not served here).
// Only initializeSdk is called by the app; the stand-in has nothing to set up.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
