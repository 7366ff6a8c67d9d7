package app.fragments;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garderel.app.R;

import app.model.RedeemResponse;
import app.util.Prefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result handler for the redeem data request. On status 200 it fills the host's two tabs, the
 * Paytm choices and the payout history, and stores showText as "transText" for PayoutFragment.
 */
public class RedeemResponseCallback implements Callback<RedeemResponse> {
    public final RedeemFragment fragment;
    public final View view;

    public RedeemResponseCallback(RedeemFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onResponse(Call<RedeemResponse> call, Response<RedeemResponse> response) {
        fragment.dismissProgressDialog();
        if (response.isSuccessful()) {
            if (response.body().getStatus() == 200) {
                fragment.extras = response.body().getPaypalArray();
                fragment.paytmEntries = response.body().getPaytmArray();
                fragment.history = response.body().getPayoutHistory();
                // Stored before the tabs are built, because PayoutFragment reads it in onCreateView.
                Prefs.putString(fragment.activity, "transText", response.body().getShowText());

                fragment.tabLayout = view.findViewById(R.id.tabs);
                fragment.viewPager = view.findViewById(R.id.viewpager);
                // The child FragmentManager keeps the pages of an earlier answer under the tags that
                // the new adapter uses; they are removed so that the new pages are shown.
                FragmentTransaction oldPages = fragment.getChildFragmentManager().beginTransaction();
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    oldPages.remove(page);
                }
                oldPages.commitNowAllowingStateLoss();
                RedeemFragment.TabPagerAdapter adapter = new RedeemFragment.TabPagerAdapter(fragment.getChildFragmentManager());
                adapter.mFragments.add(new PayoutFragment(fragment.extras, fragment.paytmEntries));
                adapter.mTitles.add("PAYTM");
                adapter.mFragments.add(new PayoutHistoryFragment(fragment.history, response.body().getArrFlag()));
                adapter.mTitles.add("HISTORY");
                fragment.viewPager.setAdapter(adapter);
                fragment.tabLayout.setupWithViewPager(fragment.viewPager);
            } else {
                Toast.makeText(fragment.activity, "System Message: " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<RedeemResponse> call, Throwable t) {
        fragment.dismissProgressDialog();
        Log.e(fragment.logTag, "onResponse:Exp: " + t);
    }
}
