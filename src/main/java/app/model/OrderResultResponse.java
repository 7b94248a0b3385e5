package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.order.OrderSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of an order call, carrying a status message and any order summaries under "data".
 */
public class OrderResultResponse {
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Empty by default, so code reading a reply without "data" can iterate without a null check.
     * An explicit null in the JSON still replaces it.
     */
    @Expose
    @SerializedName("data")
    private List<OrderSummary> orderSummaries = new ArrayList<>();

    public List<OrderSummary> getOrderSummaries() {
        return orderSummaries;
    }

    public String getMessage() {
        return message;
    }
}
