/*
 * Response wrapper turning the "data" array into GeoPoint objects, left as an empty list when the
 * key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.order.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class SavedPlaceListResponse {
    @Expose
    @SerializedName("data")
    private List<GeoPoint> savedPlaces = new ArrayList<>();

    public List<GeoPoint> getSavedPlaces() {
        return savedPlaces;
    }
}
