/*
 * Request body carrying a coordinate, a "fitur" value and a "totalbiaya" amount, filled through
 * setters for Gson.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FareEstimateRequest {

    /**
     * Coordinates are primitive doubles, so when never set they serialize as 0.0 instead of being
     * omitted like the null String fields.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("fitur")
    private String feature;

    /**
     * Sent as a String, so any number formatting is up to the caller.
     */
    @Expose
    @SerializedName("totalbiaya")
    private String totalCost;

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

}
