/*
 * Runs a spin-to-win wheel: a tap plays the wheel's rotation animation and, when it ends, shows a
 * rewarded ad worth 4 base and 10 bonus coins. canSpin lets only one spin start per fragment
 * instance. onAttach captures the host activity, which must also implement Refreshable. onStart
 * initializes the ad SDK and preloads the ad that showRewardedAd needs, and a
 * SpinAdDisplayListener credits the coins once the video has been fully watched. Any progress
 * dialog it opens is closed on pause, stop and destroy.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;
import com.garderel.app.R;

import java.util.Random;

import app.network.Refreshable;

public class SpinWheelFragment extends Fragment {

    public Button spinButton;
    public ImageView wheelImage;

    public FragmentActivity activity;
    public ProgressDialog progressDialog;

    public String logTag = "testing";

    public AppLovinIncentivizedInterstitial rewardedAd;

    /**
     * Handed to the ad as its playback listener, and read by SpinAdDisplayListener through
     * fullyWatched.
     */
    public final RewardedVideoPlayback videoPlayback = new RewardedVideoPlayback();

    /**
     * Set to false on the first tap; nothing in this class sets it back, so later taps do nothing.
     */
    public boolean canSpin = true;

    public Refreshable listener;

    public static final int NO_VALUE = 0;

    public SpinWheelFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spin_wheel_game,container,false);

        try {
            Toolbar toolbar=view.findViewById(R.id.toolbar);
            toolbar.setTitle("Spin to win");
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back pops the fragment back stack here, unlike the scratch screen, which
                    // calls onBackPressed.
                    activity.getSupportFragmentManager().popBackStack();
                }
            });
            wheelImage = view.findViewById(R.id.spin_view);
            spinButton = view.findViewById(R.id.tap_to_spin_button);


            spinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag before the animation starts keeps repeated taps from
                    // starting more spins or more ads.
                    if(canSpin){
                        canSpin = false;
                        int result = new Random().nextInt(3) + 1;
                        int degree = 36;
                        int randomDegree = 360 - (result * degree);
                        randomDegree += degree;
                        RotateAnimation newRotateAnimation = new RotateAnimation(0, randomDegree,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                0.5f);
                        newRotateAnimation.setDuration((long) ((long) (10 - result) * 50));
                        newRotateAnimation.setInterpolator(new LinearInterpolator());
                        newRotateAnimation.setFillAfter(true);
                        wheelImage.setDrawingCacheEnabled(true);
                        // The spinrotate animation resource is what runs on the wheel, and its
                        // listener below starts the ad.
                        RotateAnimation rotation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.spinrotate);
                        rotation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The reward is fixed at 4 base and 10 bonus coins whatever the
                                // wheel shows, and it is sent with source "SpinToWin".
                                showRewardedAd(4,10,"SpinToWin","Spin To Win Reward");
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        wheelImage.startAnimation(rotation);

                        }
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
            Log.w(logTag, "onCreate: SpinWheelFragment"+ ex.toString());
        }


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The ad is created and preloaded here, so showRewardedAd relies on onStart having run;
        // each start replaces any earlier instance.
        AppLovinSdk.initializeSdk(activity);

        rewardedAd = AppLovinIncentivizedInterstitial.create( activity );
        rewardedAd.preload( null );

    }

    public void showRewardedAd(int baseCoins, int bonusCoins, String source,String title) {
        Log.e(logTag, "adDisplayed: hello1");

        // With no preloaded ad, the spin ends with a toast and no reward, and canSpin stays false.
        if (rewardedAd.isAdReadyToDisplay())
        {

            Log.e(logTag, "adDisplayed: hello2");

            rewardedAd.show(activity, null, videoPlayback, new SpinAdDisplayListener(this, source, baseCoins, bonusCoins, title));
        }
        else
        {
            Toast.makeText(activity,"Currently no video Ad is available please try again later...",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The cast throws ClassCastException if the host activity does not implement Refreshable.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            listener=(Refreshable)activity;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        dismissProgressDialog();


    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();



    }

    /**
     * Checks for null and for a showing dialog, so the lifecycle methods can call it whether or
     * not a dialog was ever opened.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

}
