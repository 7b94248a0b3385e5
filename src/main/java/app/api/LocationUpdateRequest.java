/*
 * Gson body sending an id with a latitude and longitude, all as Strings.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationUpdateRequest {

    /**
     * Fields are public as well as settable, so writing the field or calling the setter gives the
     * same value to Gson.
     */
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("latitude")
    public String latitude;

    @Expose
    @SerializedName("longitude")
    public String longitude;

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
