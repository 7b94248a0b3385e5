/*
 * Gson envelope of a "message" string and a "data" array of Balance items.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Balance;

import java.util.ArrayList;
import java.util.List;

public class HistoryListResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Initialized empty, so a reply without "data" yields an empty list from getItems rather than
     * null.
     */
    @Expose
    @SerializedName("data")
    private List<Balance> items = new ArrayList<>();

    public List<Balance> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

}
