/*
 * Reply with a message and a "data" list of Promo items. The list starts empty, so a missing key
 * returns no items rather than null.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Promo;

import java.util.ArrayList;
import java.util.List;

public class VoucherResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Promo> data = new ArrayList<>();

    public List<Promo> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
