package app.fragments;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * Told by the rewarded ad how its video played. The ad listeners credit the reward on hide only
 * when the video was watched to the end, not when the user closed it early.
 */
public class RewardedVideoPlayback implements AppLovinAdVideoPlaybackListener {

    public boolean fullyWatched;

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        fullyWatched = false;
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        this.fullyWatched = fullyWatched;
    }
}
