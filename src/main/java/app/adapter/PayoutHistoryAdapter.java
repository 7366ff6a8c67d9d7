/*
 * Shows past payouts as rows with a title and a short text, taken from the PayoutHistoryItem list
 * given to the constructor. The view holder is static, so it holds only its two text views and no
 * reference to the adapter. Each bind also records the position in a field and logs it.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderel.app.R;

import app.model.PayoutHistoryItem;

import java.util.ArrayList;

public class PayoutHistoryAdapter  extends RecyclerView.Adapter<PayoutHistoryAdapter.PayoutHistoryViewHolder> {


    public ArrayList<PayoutHistoryItem> payouts;
    /**
     * Overwritten on every bind, so it holds the position of whichever row was bound last, not
     * necessarily a visible one.
     */
    public int position;

    public static class PayoutHistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView coinsView;

        public PayoutHistoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.payoutTitle);
            coinsView = (TextView) itemView.findViewById(R.id.payoutCoins);
        }
    }

    /**
     * The context argument is not kept.
     */
    public PayoutHistoryAdapter(ArrayList<PayoutHistoryItem> payoutItems, Context context) {
        this.payouts = payoutItems;
    }


    @Override
    public PayoutHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_for_payout_card_history, parent, false);
        return new PayoutHistoryViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return payouts.size();
    }

    @Override
    public void onBindViewHolder(PayoutHistoryViewHolder viewHolder, int position) {

        this.position = position;
        // Logs at error level under the tag "Constraints" on every bind, including each scroll
        // that rebinds a row.
        Log.e("Constraints", "onBindViewHolder: " + this.position);

        PayoutHistoryItem currentItem = payouts.get(position);

        viewHolder.titleView.setText(currentItem.getTitle());
        viewHolder.coinsView.setText(currentItem.getShortText());

    }
}
