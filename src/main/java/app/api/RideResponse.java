/*
 * Reply with Order items from "data" and Driver items from "driver". getData returns only the
 * orders, and both lists start empty when their keys are missing.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Driver;
import app.model2.Order;

import java.util.ArrayList;
import java.util.List;

public class RideResponse {

    @SerializedName("data")
    @Expose
    private List<Order> data = new ArrayList<>();
    @SerializedName("driver")
    @Expose
    private List<Driver> driver = new ArrayList<>();

    public List<Order> getData() {
        return data;
    }
}
