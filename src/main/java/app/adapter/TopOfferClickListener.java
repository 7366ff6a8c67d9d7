/*
 * Starts OfferDetailsActivity for a tapped top offer, passing its id as the int extra "offerId".
 * The handler must be a TopOfferItemHandler whose response listener's fragment has a non-null
 * activity, because that activity builds the intent and launches it.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.fragments.HomeFragment.OffersResponseListener.TopOfferItemHandler;
import app.model.TopOfferItem;

import com.garderel.app.Activities.OfferDetailsActivity;

public class TopOfferClickListener implements View.OnClickListener {


    public final TopOfferAdapter.TopOfferCallback handler;
    public final TopOfferItem offer;


    /**
     * The view holder parameter is not stored; only the handler and offer are kept.
     */
    public TopOfferClickListener(TopOfferAdapter.TopOfferViewHolder viewHolder, TopOfferAdapter.TopOfferCallback handler, TopOfferItem clickedOffer) {
        this.handler = handler;
        this.offer = clickedOffer;
    }

    @Override
    public void onClick(View v) {

        // Opens the offer details for the clicked top offer
        TopOfferItemHandler tHandler = (TopOfferItemHandler) handler;
        TopOfferItem item = offer;

        Intent intent = new Intent(tHandler.responseListener.fragment.activity, OfferDetailsActivity.class);
        // Unboxing requires a non-null offer id; its int value is what the details screen
        // receives.
        intent.putExtra("offerId", item.getOfferId().intValue());
        tHandler.responseListener.fragment.activity.startActivity(intent);
    }
}
