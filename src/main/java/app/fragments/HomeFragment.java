/*
 * Loads the user's offers from the server and shows them in two vertical lists, ordinary offers
 * and top offers. onCreateView binds the views and calls loadOffers, which reads the stored user
 * id, token and version from Prefs, shows a progress dialog that back press cannot close, and
 * enqueues the request. OffersResponseListener closes that dialog and, when the body status is
 * 200, builds fresh adapters for both recyclers. Pull-to-refresh calls loadOffers again, and
 * onPause and onDestroy close any dialog still showing. activity must be set by onAttach before
 * onCreateView, because every step reads it.
 */
package app.fragments;

import static android.content.ContentValues.TAG;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garderel.app.R;

import java.util.ArrayList;

import app.adapter.OfferAdapter;
import app.adapter.TopOfferAdapter;
import app.model.OfferItem;
import app.model.OfferListResponse;
import app.model.TopOfferItem;
import app.network.ApiService;
import app.utils.Prefs;
import core.api.client.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen listing offers and top offers from the server. Tapping a link offer opens
 * OfferDetailsActivity with the offer's int extra "offerId", through OfferClickListener and
 * TopOfferClickListener.
 */
public class HomeFragment extends Fragment {


    /**
     * Both recyclers are found in onCreateView and get a new adapter and layout manager on every
     * successful load.
     */
    public RecyclerView recyclerView,topOfferRecycler;
    /**
     * Replaced as a whole by each successful response, not merged; the adapters receive these same
     * list references.
     */
    public ArrayList<OfferItem> offers;
    public ArrayList<TopOfferItem> topOffers;
    /**
     * Set in onAttach when the context is a FragmentActivity; used for Prefs reads, the progress
     * dialog and toasts.
     */
    public FragmentActivity activity;
    /**
     * Default returned for the stored user id and version code when nothing has been saved.
     */
    private static final int DEFAULT_INDEX = 0;
    /**
     * Recreated by each loadOffers call on a live activity, so it refers only to the most recent
     * dialog.
     */
    public ProgressDialog progressDialog;
    public SwipeRefreshLayout refreshLayout;
    public TopOfferAdapter topOfferAdapter;

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Same dismissal as in onDestroy(), done before delegating to super.onPause().
     */
    @Override
    public void onPause() {
        dismissProgress();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so lifecycle methods and both
     * callbacks can call it repeatedly.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void loadOffers() {
        // Four stored values go with the request; missing ints fall back to 0 and missing strings
        // to the empty string.
        ApiService api = ApiClient.getClient().create(ApiService.class);
        Call<OfferListResponse> call = api.getOfferList(Prefs.getInt(activity, "userId", DEFAULT_INDEX),
                Prefs.getString(activity, "securitytoken", ""),
                Prefs.getString(activity, "versionName", ""),
                Prefs.getInt(activity, "versionCode", DEFAULT_INDEX));

        // No dialog is made for a finishing activity, and progressDialog then keeps its previous
        // value while the request is still enqueued.
        if (!activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.loadingwait));
            progressDialog.show();
            // With cancel disabled, back press cannot close the dialog; only dismissProgress
            // closes it.
            progressDialog.setCancelable(false);
        }
        // Retrofit delivers the result on the main thread, so the callbacks below can update views
        // directly.
        call.enqueue(new OffersResponseListener());
    }

    /**
     * Result handler for the offer list request; it fills both recyclers of its HomeFragment.
     */
    public class OffersResponseListener implements Callback<OfferListResponse> {
        /**
         * Explicit handle on the enclosing fragment for code outside this class, such as the row
         * click listeners.
         */
        public final HomeFragment fragment = HomeFragment.this;

            @Override
            public void onResponse(Call<OfferListResponse> call, Response<OfferListResponse> response) {
                // Closed first so the dialog goes away for every outcome, including non-2xx
                // responses that skip everything else.
                dismissProgress();
                // Two checks: HTTP success, then a status field in the body that must equal 200. A
                // non-2xx response shows nothing beyond closing the dialog.
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 200) {

                        offers = response.body().getOffers();
                        topOffers = response.body().getTopOffer();
                        Log.e(TAG, "getOfferList: " + offers);
                        // OfferItemHandler is an inner class of this listener, so row clicks can
                        // reach the fragment through responseListener.
                        OfferAdapter offerAdapter = new OfferAdapter(offers, activity, new OfferItemHandler());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        // Each recycler gets its own new LinearLayoutManager, since one layout
                        // manager cannot be attached to two RecyclerViews.
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(offerAdapter);


                        // Top offers follow the same flow as ordinary offers but use
                        // TopOfferAdapter's callback type.
                        topOfferAdapter = new TopOfferAdapter(topOffers, activity, new TopOfferItemHandler());
                        LinearLayoutManager layoutManager_top = new LinearLayoutManager(activity);
                        topOfferRecycler.setLayoutManager(layoutManager_top);
                        topOfferRecycler.setItemAnimator(new DefaultItemAnimator());
                        topOfferRecycler.setAdapter(topOfferAdapter);

                    } else {
                        // Reached when HTTP succeeded but the body status is not 200.
                        Toast.makeText(activity, "System Message: " + response.errorBody(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<OfferListResponse> call, Throwable t) {
                // Network or parsing failures are only logged; both lists keep whatever adapter
                // they had before.
                dismissProgress();
                Log.e(TAG, "onFailure: " + t);
            }

        /**
         * The offer rows' callback. OfferClickListener reads responseListener to reach the activity.
         */
        public class OfferItemHandler implements OfferAdapter.OfferCallback {
            /**
             * Lets click code reach this listener and, through its fragment field, the host
             * fragment.
             */
            public final OffersResponseListener responseListener = OffersResponseListener.this;
        }

        /**
         * The top offer rows' callback. TopOfferClickListener reads responseListener.
         */
        public class TopOfferItemHandler implements TopOfferAdapter.TopOfferCallback {
            public final OffersResponseListener responseListener = OffersResponseListener.this;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other kind of context leaves activity null.
        if (context instanceof FragmentActivity)
            activity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // An exception while binding views or starting the first load is logged, and the inflated
        // view is still returned.
        try {

            recyclerView = view.findViewById(R.id.recyclerview_rv);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            topOfferRecycler = view.findViewById(R.id.topOfferRecycler);

            // The first load starts as soon as the views are found, before the refresh listener is
            // attached.
            loadOffers();

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    loadOffers();
                    // The swipe indicator is turned off right after the request is enqueued, not
                    // when it finishes; the progress dialog covers the wait instead.
                    refreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "onCreate: HomeFragment" + e);
        }
        return view;
    }
}
