/*
 * Gson envelope of a "message" string and a "data" array read as Feature objects.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Feature;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Starts empty, so getItems returns an empty list when "data" is absent, and the same list on
     * every call.
     */
    @Expose
    @SerializedName("data")
    private List<Feature> items = new ArrayList<>();

    public List<Feature> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }
}
