/*
 * Gson response envelope pairing a "message" string with a "data" array parsed into PrivacyPolicy
 * objects.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.PrivacyPolicy;

import java.util.ArrayList;
import java.util.List;

public class CouponListResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Starts empty, so getItems returns an empty list rather than null when the reply has no
     * "data" key.
     */
    @Expose
    @SerializedName("data")
    private List<PrivacyPolicy> items = new ArrayList<>();

    /**
     * Returns the held list itself, so changes made by callers show up in this response.
     */
    public List<PrivacyPolicy> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }
}
