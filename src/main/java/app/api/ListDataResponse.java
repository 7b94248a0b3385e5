/*
 * Gson envelope that reads only the "data" array as ServiceFeature items; Gson skips any other key
 * such as "message".
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.ServiceFeature;

import java.util.ArrayList;
import java.util.List;

public class ListDataResponse {

    @Expose
    @SerializedName("data")
    private List<ServiceFeature> items = new ArrayList<>();

    public List<ServiceFeature> getItems() {
        return items;
    }

}
