// Stand-in for the AppLovin ad SDK's com.applovin.adview.AppLovinIncentivizedInterstitial, the
// rewarded video ad. No video is played: preload makes an ad ready at once, and show hands the
// ready ad to the display listener as displayed and then hidden, telling the playback listener in
// between that the video was watched to the end, or, once a test asks, closed halfway
// (synchronously, on the caller's thread). A shown ad is used up until preload is called again.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {

    private AppLovinAd readyAd;
    private static boolean closeNextEarly;

    /** For tests: the user closes the next ad shown halfway through its video. */
    public static void closeNextAdEarly() {
        closeNextEarly = true;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener loadListener) {
        readyAd = new AppLovinAd();
    }

    public boolean isAdReadyToDisplay() {
        return readyAd != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
        AppLovinAd ad = readyAd;
        if (ad == null) {
            // nothing loaded: nothing is shown
            return;
        }
        // used up before the listener runs, so a preload from adHidden makes the next ad ready
        readyAd = null;
        displayListener.adDisplayed(ad);
        if (playbackListener != null) {
            playbackListener.videoPlaybackBegan(ad);
            playbackListener.videoPlaybackEnded(ad, closeNextEarly ? 50 : 100, !closeNextEarly);
        }
        closeNextEarly = false;
        displayListener.adHidden(ad);
    }
}
