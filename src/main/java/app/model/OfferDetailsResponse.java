/*
 * Gson wrapper of the offer-details reply; the nested object is read from the snake_case key
 * "offer_details", unlike the camelCase keys used elsewhere.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class OfferDetailsResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Integer status;
    @SerializedName("offer_details")
    private OfferDetails offerDetails;

    public OfferDetails getOfferDetails() {
        return offerDetails;
    }

    public Integer getStatus() {
        return status;
    }
}
