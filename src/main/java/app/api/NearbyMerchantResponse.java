/*
 * Reply with a message, Merchant2 entries from "allmerchantnearby" and MerchantCategory entries
 * from "kategorymerchant". getAllmerchantnearby returns the merchant list. Both lists start empty,
 * so a missing key gives an empty list instead of null.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Merchant2;
import app.model2.MerchantCategory;

import java.util.ArrayList;
import java.util.List;

public class NearbyMerchantResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("allmerchantnearby")
    @Expose
    private List<Merchant2> allmerchantnearby = new ArrayList<>();
    @SerializedName("kategorymerchant")
    @Expose
    private List<MerchantCategory> kategorymerchant = new ArrayList<>();

    public List<Merchant2> getAllmerchantnearby() {
        return allmerchantnearby;
    }

    public String getMessage() {
        return message;
    }
}
