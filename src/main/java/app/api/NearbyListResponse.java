/*
 * Gson envelope reading only the "data" array as AccountItem objects, starting empty when that key
 * is absent.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.AccountItem;

import java.util.ArrayList;
import java.util.List;

public class NearbyListResponse {

    @Expose
    @SerializedName("data")
    private List<AccountItem> items = new ArrayList<>();

    public List<AccountItem> getItems() {
        return items;
    }

}
