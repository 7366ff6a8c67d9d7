// Stand-in for the AppLovin ad SDK's com.applovin.sdk.AppLovinAd: the loaded ad that the display
// listener is told about. The app only passes it along, so it carries nothing.
package com.applovin.sdk;

public class AppLovinAd {
}
