/*
 * Reply wrapper with a message and a "data" list read as Customer records. The list starts empty,
 * so a missing key reads as no records.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Customer;

import java.util.ArrayList;
import java.util.List;

public class ItemResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Customer> data = new ArrayList<>();

    public List<Customer> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
