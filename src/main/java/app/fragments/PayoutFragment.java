/*
 * Shows a list of payout entries in a RecyclerView under an HTML notice read from preferences. The
 * host activity is captured in onAttach and is then used as the context for the preferences
 * lookup, the adapter and the layout manager, so onAttach must run before onCreateView. The row
 * adapter gets a PayoutItemListener built on this fragment. The progress dialog field, when set,
 * is closed on pause and on stop.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.app.R;

import java.util.ArrayList;

import app.adapter.PaytmPayoutAdapter;
import app.model.PaytmEntry;
import app.network.Refreshable;
import app.ui.BackgroundColorDialog;
import app.util.Prefs;

public class PayoutFragment extends Fragment {

    public ArrayList<PaytmEntry> items;
    public ArrayList<Object> objects;
    public BackgroundColorDialog adapter;

    public FragmentActivity activity;
    public RecyclerView recyclerView;
    public EditText amountInput;
    public String logTag = "testing";
    public String paymentMethod;
    public ProgressDialog progressDialog;
    public String redeemCoins;
    public Refreshable listener;
    public int pendingCount;
    public static final int NO_VALUE = 0;

    public PayoutFragment(){}

    /**
     * The two lists handed in here are kept in fields. Only items reaches the adapter in
     * onCreateView; objects is just stored.
     */
    public PayoutFragment(ArrayList<Object> objects, ArrayList<PaytmEntry> items) {
        this.items = items;
        this.objects = objects;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must also implement Refreshable, because the cast on the next line throws
        // ClassCastException otherwise.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            listener=(Refreshable)activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payout, container, false);

        // Any failure while wiring the views is logged and swallowed, so the inflated layout is
        // still returned.
        try{

            recyclerView=view.findViewById(R.id.recyclerview_paytm);

            // An absent "transText" key yields an empty string, which loads a blank page.
            String text=Prefs.getString(activity,"transText","");
            WebView webVid = (WebView) view.findViewById(R.id.transText);
            webVid.loadData(text, "text/html", "UTF-8");

            setupRecyclerView(items);
        }catch (Exception ex){
            ex.printStackTrace();
            Log.w(logTag, "onCreate: PayoutFragment"+ ex.toString());
        }
        return view;

    }

    public void setupRecyclerView(ArrayList<PaytmEntry> list) {
        PaytmPayoutAdapter adapter = new PaytmPayoutAdapter(list,activity,new PayoutItemListener(this));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    /**
     * The null and showing checks let onPause and onStop both call this even if no dialog was ever
     * created.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    public class PlaceholderHolder {
        public final PayoutFragment payoutFragment = PayoutFragment.this;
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
}
