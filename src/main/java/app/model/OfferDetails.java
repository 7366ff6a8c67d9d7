/*
 * Full record of one offer, parsed by Gson as the nested object of OfferDetailsResponse. It
 * repeats the fields of OfferItem and adds descriptionLoc and payoutSteps. The amount is a string,
 * so any arithmetic on it needs parsing first.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferDetails {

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
    @SerializedName("descriptionLoc")
    private String descriptionLoc;
    /**
     * No element type is declared, so the elements stay as untyped Gson values (maps, lists,
     * strings, doubles or booleans); no getter exposes them.
     */
    @SerializedName("payoutSteps")
    private List<Object> payoutSteps = null;

    public String getDescription() {
        return description;
    }

    public String getDescriptionLoc() {
        return descriptionLoc;
    }

    public String getDetailSteps() {
        return detailSteps;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOfferAmount() {
        return offerAmount;
    }

    public String getOfferName() {
        return offerName;
    }

}
