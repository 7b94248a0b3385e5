/*
 * Response wrapper whose "data" array becomes a list of RideOrder. The import makes that name mean
 * the app.order class, not the app.model one.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.order.RideOrder;

import java.util.ArrayList;
import java.util.List;

public class HistoryListResponse {
    @Expose
    @SerializedName("data")
    private List<RideOrder> historyItems = new ArrayList<>();

    public List<RideOrder> getHistoryItems() {
        return historyItems;
    }
}
