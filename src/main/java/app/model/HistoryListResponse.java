package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.order.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The history list is read from "data". It is empty, not null, when the key is missing.
 */
public class HistoryListResponse {
    @Expose
    @SerializedName("data")
    private List<HistoryItem> historyItems = new ArrayList<>();

    public List<HistoryItem> getHistoryItems() {
        return historyItems;
    }
}
