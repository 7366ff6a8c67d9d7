/*
 * Handles a tap on an offer row by starting OfferDetailsActivity with the offer's id as an int
 * extra named "offerId". The callback given by OfferAdapter must be an OfferItemHandler whose
 * response listener's fragment has an activity, since that activity both builds the intent and
 * starts it.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.fragments.HomeFragment.OffersResponseListener.OfferItemHandler;
import app.model.OfferItem;

import com.garderel.app.Activities.OfferDetailsActivity;

public class OfferClickListener implements View.OnClickListener {


    public final OfferAdapter.OfferCallback handler;
    public final OfferItem offer;


    /**
     * The view holder argument is not stored; only the handler and the offer are kept.
     */
    public OfferClickListener(OfferAdapter.OfferViewHolder viewHolder, OfferAdapter.OfferCallback handler, OfferItem clickedOffer) {
        this.handler = handler;
        this.offer = clickedOffer;
    }

    @Override
    public void onClick(View v) {

        // Opens the offer details for the clicked offer
        OfferItemHandler offerHandler = (OfferItemHandler) handler;
        OfferItem item = offer;

        Intent intent = new Intent(offerHandler.responseListener.fragment.activity, OfferDetailsActivity.class);
        // Unboxing with intValue requires a non-null offer id.
        intent.putExtra("offerId", item.getOfferId().intValue());
        offerHandler.responseListener.fragment.activity.startActivity(intent);
    }
}
