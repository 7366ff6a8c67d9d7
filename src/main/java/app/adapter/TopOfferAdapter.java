/*
 * Lists featured offers with a name, a clipped description, a rupee amount and an image. Each bind
 * limits the description to 85 characters, then attaches a TopOfferClickListener with the bound
 * offer and the adapter's callback, which opens the offer's details on a tap. The callback type is
 * an empty interface, so any handler passes the constructor; the listener's cast decides the type
 * it really needs.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TopOfferItem;
import com.squareup.picasso.Picasso;

import com.garderel.app.R;

import java.util.ArrayList;

public class TopOfferAdapter extends RecyclerView.Adapter<TopOfferAdapter.TopOfferViewHolder> {

    public ArrayList<TopOfferItem> offers;
    public Context context;

    /**
     * Only handed to each click listener; the adapter never calls it.
     */
    public final TopOfferCallback callback;

    public class TopOfferViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView titleView;
        public TextView amountView;
        public TextView descriptionView;

        public TopOfferViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.offerTitle);
            descriptionView = (TextView) v.findViewById(R.id.offerDescriptions);
            amountView = (TextView) v.findViewById(R.id.amountview);
            imageView = (ImageView) v.findViewById(R.id.appImage);
        }
    }

    public TopOfferAdapter(ArrayList<TopOfferItem> offers, Context context, TopOfferCallback callback) {
        this.offers = offers;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public TopOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_for_top_offer_list, parent, false);
        TopOfferViewHolder evh = new TopOfferViewHolder(v);
        return evh;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }
    /**
     * Declares nothing; the handler passed in must be a TopOfferItemHandler for taps to work.
     */
    public interface TopOfferCallback {

    }

    /**
     * Suppresses the lint warning about setText with concatenated text, raised by the
     * rupee-prefixed amount.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(TopOfferViewHolder viewHolder, int position) {
        TopOfferItem currentItem = offers.get(position);

        // Must not be null, since its length is checked below.
        String description = currentItem.getDescription();
        String id = String.valueOf(currentItem.getOfferId());

        viewHolder.titleView.setText(currentItem.getOfferName());


        // Long descriptions are cut to 85 characters
        if(description.length() < 85) {
            viewHolder.descriptionView.setText(description);
        }else {
            // A 120-character description shows its first 85; one of exactly 85 also lands here
            // and is shown whole.
            viewHolder.descriptionView.setText(description.substring(0,85));
        }

        // E.g. an amount of 50 is shown as "₹ 50".
        viewHolder.amountView.setText("₹ " + currentItem.getOfferAmount());


        // Placeholder while loading or on error; the image is center-cropped to 100 by 100 pixels.
        Picasso.with(context).load(currentItem.getImageUrl())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .centerCrop()
                .resize(100, 100)
                .into(viewHolder.imageView, null);

        // Same element as currentItem; the new listener replaces the one from the row's previous
        // binding.
        TopOfferItem clickedOffer = offers.get(position);

        viewHolder.itemView.setOnClickListener(new TopOfferClickListener(viewHolder, callback, clickedOffer));


    }

}
