// Stand-in for the AppLovin ad SDK's com.applovin.sdk.AppLovinAdVideoPlaybackListener: told when
// the rewarded video starts and when it ends, and whether it was watched to the end.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {

    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
