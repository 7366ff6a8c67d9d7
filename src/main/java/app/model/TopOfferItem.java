/*
 * One entry of the topOffer list in OfferListResponse, parsed by Gson with the same keys and
 * getters as OfferItem. It is a distinct type, so a change to one item class does not carry over
 * to the other.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TopOfferItem {

    @SerializedName("offerId")
    private Integer offerId;
    @SerializedName("offerAmount")
    private String offerAmount;
    @SerializedName("offerName")
    private String offerName;
    @SerializedName("payoutType")
    private String payoutType;
    @SerializedName("offerType")
    private String offerType;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("detailSteps")
    private String detailSteps;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOfferAmount() {
        return offerAmount;
    }

    public Integer getOfferId() {
        return offerId;
    }

    public String getOfferName() {
        return offerName;
    }
}
