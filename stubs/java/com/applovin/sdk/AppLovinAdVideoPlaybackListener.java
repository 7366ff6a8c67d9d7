// Stand-in for the AppLovin ad SDK's com.applovin.sdk.AppLovinAdVideoPlaybackListener: a parameter
// type of AppLovinIncentivizedInterstitial.show. The app always passes null, so it has no members.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
