/*
 * Shows a user's payout history as a list, or a fixed message when there is none. The constructor
 * fixes both the list and the isexist flag. onCreateView reads the flag to choose which of the two
 * views is visible, and the host activity captured in onAttach is the context for the adapter and
 * the layout manager.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.app.R;

import java.util.ArrayList;

import app.adapter.PayoutHistoryAdapter;
import app.model.PayoutHistoryItem;

public class PayoutHistoryFragment extends Fragment {

    public ArrayList<PayoutHistoryItem> payoutHistoryItems;
    public FragmentActivity activity;
    public boolean isexist;
    public String logTag = "testing";

    public PayoutHistoryFragment(){}

    /**
     * isexist, not the list's size, decides what is shown: an empty list with isexist true still
     * shows an empty RecyclerView.
     */
    public PayoutHistoryFragment(ArrayList<PayoutHistoryItem> payoutHistoryItems, boolean isexist) {
        this.payoutHistoryItems = payoutHistoryItems;
        this.isexist = isexist;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payout_history, container, false);

        try{
            TextView txtGame=view.findViewById(R.id.txt_msg);
            RecyclerView recylerViewTask=view.findViewById(R.id.recylerViewHistory);

            // After this branch, exactly one of the message and the list is visible.
            if(isexist){

                txtGame.setVisibility(View.GONE);
                recylerViewTask.setVisibility(View.VISIBLE);

                PayoutHistoryAdapter adapter = new PayoutHistoryAdapter(payoutHistoryItems,activity);
                recylerViewTask.setLayoutManager(new LinearLayoutManager(activity));
                recylerViewTask.setItemAnimator(new DefaultItemAnimator());
                recylerViewTask.setAdapter(adapter);

            }else{

                txtGame.setVisibility(View.VISIBLE);
                txtGame.setText("You don't have any history logs.");
                recylerViewTask.setVisibility(View.GONE);

            }



        }catch (Exception ex){
            // A failed lookup or adapter build is only logged, and the view is still returned,
            // possibly with neither branch applied.
            ex.printStackTrace();
            Log.w(logTag, "onCreate: PayoutHistoryFragment"+ ex.toString());
        }
        return view;

    }


}
