/*
 * Runs a scratch card: a random number from 1 to 8 is written on the card, and fully scratching it
 * plays a rewarded ad whose completion credits that number as bonus coins. onAttach captures the
 * host activity, which must also implement Refreshable. onStart initializes the ad SDK and
 * preloads an ad. showRewardedAd shows that ad, with videoPlayback tracking whether the video
 * finished and a ScratchAdDisplayListener doing the crediting. The progress dialog that listener
 * creates is closed on pause, stop and destroy.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;
import com.garderel.app.R;
import com.dradevo.scratchcard.ScratchCard;

import java.util.Random;

import app.network.Refreshable;

public class ScratchCardFragment extends Fragment {

    public View rootView;

    public ScratchCard scratchCard;

    public int scratchValue;
    public FragmentActivity activity;
    public Refreshable listener;

    public static final int NO_VALUE = 0;
    public ProgressDialog progressDialog;

    public AppLovinIncentivizedInterstitial rewardedAd;

    /**
     * Shared with ScratchAdDisplayListener, which reads its fullyWatched flag when the ad closes.
     */
    public final RewardedVideoPlayback videoPlayback = new RewardedVideoPlayback();

    public String logTag = "testing";

    public ScratchCardFragment(){
        // Holds 1 until onCreateView draws the real value.
        scratchValue = 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            listener=(Refreshable)activity;
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView =  inflater.inflate(R.layout.fragment_scratch_card, container, false);
        try {
            Toolbar toolbar=rootView.findViewById(R.id.toolbar);
            toolbar.setTitle("Scratch Card");
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
            // nextInt(8) gives 0 to 7, so the card shows 1 to 8. For example, a draw of 4 shows 5
            // and later sends bonusCoins 5.
            scratchValue = new Random().nextInt(8) + 1;
            scratchCard = (ScratchCard) rootView.findViewById(R.id.scratch_view_layout);
            scratchCard.setText("" + scratchValue);
            // The listener fires once the card is scratched open and reads scratchValue at that
            // moment.
            scratchCard.setRevealListener(new ScratchCard.RevealListener() {
                @Override
                public void onRevealed() {
                    // Task id 3 is the scratch card; the reward is the number shown on the card.
                    showRewardedAd(3, scratchValue, "ScratchCard", "Scratch Card Reward");
                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
            Log.w(logTag, "onCreate: ScratchCardFragment"+ ex.toString());
        }
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();

        // The ad object is created here, so showRewardedAd needs onStart to have run first; each
        // start replaces the previous instance.
        AppLovinSdk.initializeSdk(activity);

        rewardedAd = AppLovinIncentivizedInterstitial.create( activity );
        rewardedAd.preload( null );

    }
    public void showRewardedAd(int baseCoins, int bonusCoins, String source,String title) {

        Log.e(logTag, "adDisplayed: hello1");

        // With no preloaded ad, the user only gets a toast and the reveal earns nothing.
        if (rewardedAd.isAdReadyToDisplay())
        {

            Log.e(logTag, "adDisplayed: hello2");

            // No reward listener is passed, so the reward decision rests on videoPlayback and the
            // display listener.
            rewardedAd.show(activity, null, videoPlayback, new ScratchAdDisplayListener(this, source, baseCoins, bonusCoins, title));
        }
        else
        {
            Toast.makeText(activity,"Currently no video Ad is available please try again later...",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();

    }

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

    @Override
    public void onResume() {
        super.onResume();

    }
}
