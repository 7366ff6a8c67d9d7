/*
 * Lists OfferItem entries with a name, a rupee-prefixed amount, a description and a Picasso-loaded
 * image. Binding fills the holder's cached views and installs an OfferClickListener that carries
 * the bound offer and the adapter's callback; that listener casts the callback to OfferItemHandler
 * and opens the offer details screen. The list is shared by reference with the caller, who must
 * notify the adapter of changes.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.garderel.app.R;

import app.model.OfferItem;

import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder> {

    public ArrayList<OfferItem> offers;
    public Context context;

    /**
     * Opaque here; it is passed unchanged to every click listener.
     */
    public final OfferCallback callback;

    public class OfferViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView titleView;
        public TextView amountView;
        public TextView descriptionView;

        public OfferViewHolder(View v) {
            super(v);
            // These ids must exist in the row layout inflated in onCreateViewHolder, otherwise the
            // fields stay null.
            imageView = (ImageView) v.findViewById(R.id.appImage);
            titleView = (TextView) v.findViewById(R.id.offerTitle);
            amountView = (TextView) v.findViewById(R.id.amountview);
            descriptionView = (TextView) v.findViewById(R.id.offerDescriptions);
        }
    }

    public OfferAdapter(ArrayList<OfferItem> offers, Context context, OfferCallback callback) {
        this.offers = offers;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_for_offer_list, parent, false);
        OfferViewHolder evh = new OfferViewHolder(v);
        return evh;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Declares no methods; it serves only as the parameter type for the handler handed to
     * OfferClickListener.
     */
    public interface OfferCallback {

    }

    @Override
    public void onBindViewHolder(OfferViewHolder viewHolder, int position) {
        OfferItem currentItem = offers.get(position);

        viewHolder.titleView.setText(currentItem.getOfferName());
        // The amount follows a rupee sign and a space, e.g. an amount of 25 shows as "₹ 25".
        viewHolder.amountView.setText("₹ " + currentItem.getOfferAmount());
        viewHolder.descriptionView.setText(currentItem.getDescription());

        // Placeholder while loading or on error; the image is center-cropped to 100 by 100 pixels.
        Picasso.with(context).load(currentItem.getImageUrl())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .centerCrop()
                .resize(100, 100)
                .into(viewHolder.imageView, null);

        OfferItem clickedOffer = offers.get(position);

        // Replaces any listener left from the row's previous binding.
        viewHolder.itemView.setOnClickListener(new OfferClickListener(viewHolder, callback, clickedOffer));


    }
}
