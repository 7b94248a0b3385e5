package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.order.CourierOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to a courier order (sendOrder), holding a status message and the created orders under
 * "data".
 */
public class CourierOrderResponse {
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Stays an empty list when the server sends no "data" key.
     */
    @Expose
    @SerializedName("data")
    private List<CourierOrder> orders = new ArrayList<>();

    public List<CourierOrder> getOrders() {
        return orders;
    }

    /**
     * This is null when the reply carries no "message" key.
     */
    public String getMessage() {
        return message;
    }
}
