/*
 * Lists Paytm payout options, each row showing an entry's title and short text. Each bind attaches
 * a RedeemClickListener holding the bound entry and the adapter's callback; that listener runs the
 * redeem flow when the row is tapped. A null list is allowed here and counts as empty.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderel.app.R;

import app.model.PaytmEntry;

import java.util.ArrayList;

public class PaytmPayoutAdapter extends RecyclerView.Adapter<PaytmPayoutAdapter.PaytmViewHolder> {

    public ArrayList<PaytmEntry> payouts;

    /**
     * Not used by the adapter itself; RedeemClickListener casts it to PayoutItemListener, so it
     * must be one.
     */
    public final PaytmPayoutCallback callback;

    public class PaytmViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView coinsView;

        public PaytmViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.payoutTitle);
            coinsView = (TextView) itemView.findViewById(R.id.payoutCoins);
        }
    }

    public PaytmPayoutAdapter(ArrayList<PaytmEntry> payoutItems, Context context, PaytmPayoutCallback callback) {
        this.payouts = payoutItems;
        this.callback = callback;

    }


    @Override
    public PaytmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_for_payout_card_paytm, parent, false);
        return new PaytmViewHolder(v);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        if (payouts != null) {
            return payouts.size();
        } else {
            return 0;
        }
    }

    /**
     * Method-less type used only to pass the handler through to the click listener.
     */
    public interface PaytmPayoutCallback {

    }

    @Override
    public void onBindViewHolder(PaytmViewHolder viewHolder, int position) {

        viewHolder.titleView.setText(payouts.get(position).getTitle());
        viewHolder.coinsView.setText(payouts.get(position).getShortText());

        // Same entry as read above; the listener captures it so a tap acts on this row's entry.
        PaytmEntry currentItem = payouts.get(position);

        viewHolder.itemView.setOnClickListener(new RedeemClickListener(viewHolder, callback, currentItem));
    }
}
