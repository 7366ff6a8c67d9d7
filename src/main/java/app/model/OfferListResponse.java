/*
 * Gson wrapper of the offer-list reply. It splits the offers into a topOffer list of TopOfferItem
 * and a regular offers list of OfferItem, and either list stays null when its key is missing.
 * message is parsed but has no getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfferListResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer status;
    @SerializedName("topOffer")
    private ArrayList<TopOfferItem> topOffer = null;
    @SerializedName("offers")
    private ArrayList<OfferItem> offers = null;

    public ArrayList<OfferItem> getOffers() {
        return offers;
    }

    public Integer getStatus() {
        return status;
    }

    public ArrayList<TopOfferItem> getTopOffer() {
        return topOffer;
    }
}
