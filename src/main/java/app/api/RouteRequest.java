/*
 * Gson request body with an id, a String coordinate, "asal" and "tujuan" values, a mode and a
 * query, all public and also settable.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteRequest {

    /**
     * The field is routeId but the key is "id" and its setter is setId, matching the id key of the
     * other request classes.
     */
    @Expose
    @SerializedName("id")
    public String routeId;

    @Expose
    @SerializedName("latitude")
    public String latitude;

    @Expose
    @SerializedName("longitude")
    public String longitude;

    @Expose
    @SerializedName("asal")
    public String origin;

    @Expose
    @SerializedName("tujuan")
    public String destination;

    @Expose
    @SerializedName("mode")
    public String mode;

    /**
     * Fields a caller never sets stay null and are left out of default Gson output, so a request
     * carries only the keys that were set.
     */
    @Expose
    @SerializedName("query")
    public String query;


    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setId(String routeId) {
        this.routeId = routeId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setQuery(String query) {
        this.query = query;
    }

}
