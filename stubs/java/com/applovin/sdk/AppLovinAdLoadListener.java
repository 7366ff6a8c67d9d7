// Stand-in for the AppLovin ad SDK's com.applovin.sdk.AppLovinAdLoadListener: the parameter type
// of AppLovinIncentivizedInterstitial.preload. The app always passes null, so it has no members.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
}
