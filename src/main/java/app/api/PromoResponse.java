/*
 * Reply with a message and a "data" list read as Withdrawal items. The list starts empty when the
 * key is absent.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Withdrawal;

import java.util.ArrayList;
import java.util.List;

public class PromoResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Withdrawal> data = new ArrayList<>();

    public List<Withdrawal> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
