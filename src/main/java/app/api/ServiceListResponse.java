/*
 * Gson envelope of a "message" string and a "data" array read as Customer objects.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Customer;

import java.util.ArrayList;
import java.util.List;

public class ServiceListResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Starts empty, so callers iterating getItems need no null check when "data" is absent.
     */
    @Expose
    @SerializedName("data")
    private List<Customer> items = new ArrayList<>();

    public List<Customer> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }
}
