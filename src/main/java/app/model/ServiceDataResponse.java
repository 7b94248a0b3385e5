/*
 * Response that bundles several lists at once: order summaries under "data", drivers under
 * "driver" and merchant items under "item", plus a "jasaapp" string. Each list starts empty, so a
 * key missing from the JSON yields an empty list. The getters hand out the live lists rather than
 * copies.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Driver;
import app.order.MerchantItem;
import app.order.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;

public class ServiceDataResponse {
    @Expose
    @SerializedName("jasaapp")
    private String serviceApp;

    @Expose
    @SerializedName("data")
    private List<DeliveryOrder> orderSummaries = new ArrayList<>();

    @Expose
    @SerializedName("driver")
    private List<Driver> drivers = new ArrayList<>();

    @Expose
    @SerializedName("item")
    private List<MerchantItem> items = new ArrayList<>();

    public List<DeliveryOrder> getOrderSummaries() {
        return orderSummaries;
    }

    public List<Driver> getDrivers() {
        return drivers;
    }

    public List<MerchantItem> getItems() {
        return items;
    }

    public String getServiceApp() {
        return serviceApp;
    }
}
