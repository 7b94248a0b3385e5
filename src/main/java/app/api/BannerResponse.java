/*
 * Wraps a reply whose "data" array Gson reads into CustomerAddress items. An absent key leaves the
 * list empty.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.CustomerAddress;

import java.util.ArrayList;
import java.util.List;

public class BannerResponse {

    @SerializedName("data")
    @Expose
    private List<CustomerAddress> data = new ArrayList<>();

    public List<CustomerAddress> getData() {
        return data;
    }
}
