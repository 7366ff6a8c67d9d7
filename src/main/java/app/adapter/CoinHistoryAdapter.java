/*
 * Shows a list of coin transactions in a RecyclerView, one row per TransactionItem from the list
 * passed to the constructor. onCreateViewHolder inflates a row layout, and the view holder looks
 * up its four text views once, so onBindViewHolder only copies the item at the given position into
 * them. The adapter reads the shared list directly, so the caller must notify the adapter after
 * changing it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TransactionItem;

import com.garderel.app.R;

import java.util.ArrayList;

public class CoinHistoryAdapter
        extends RecyclerView.Adapter<CoinHistoryAdapter.CoinHistoryViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read it, so it must be
     * non-null before the RecyclerView asks for items.
     */
    public ArrayList<TransactionItem> transactions;

    public class CoinHistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView amountView;
        public TextView dateView;
        public TextView timeView;

        /**
         * Resolves the views once per inflated row, so rebinding a recycled row needs no further
         * lookups.
         */
        public CoinHistoryViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.transactionName);
            amountView = (TextView) v.findViewById(R.id.transactionAmount);
            dateView = (TextView) v.findViewById(R.id.transactionDate);
            timeView = (TextView) v.findViewById(R.id.transactionTime);

        }
    }

    /**
     * The context argument is not kept; inflation uses the parent's context instead.
     */
    public CoinHistoryAdapter(ArrayList<TransactionItem> transactions, Context context) {
        this.transactions = transactions;
    }

    @Override
    public CoinHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_coins_history, parent, false);
        CoinHistoryViewHolder evh = new CoinHistoryViewHolder(v);
        return evh;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(CoinHistoryViewHolder viewHolder, int position) {
        TransactionItem currentItem = transactions.get(position);

        viewHolder.nameView.setText(currentItem.getTransName());
        viewHolder.amountView.setText(currentItem.getAmount());
        // Concatenating with an empty string turns the date into a String, so setText always
        // receives text whatever type the getter returns.
        viewHolder.dateView.setText("" + currentItem.getTransDate());
        viewHolder.timeView.setText(currentItem.getTransTime());
    }
}
