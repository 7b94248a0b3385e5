/*
 * Response with a status message and a "data" list. The import makes DeliveryOrder here mean
 * app.order.DeliveryOrder, not the app.model class of that name.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.order.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;

public class OrderResultResponse {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private List<DeliveryOrder> orderSummaries = new ArrayList<>();

    public List<DeliveryOrder> getOrderSummaries() {
        return orderSummaries;
    }

    public String getMessage() {
        return message;
    }
}
