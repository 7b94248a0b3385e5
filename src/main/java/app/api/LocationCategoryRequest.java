/*
 * Request body with a coordinate as Strings, an id, a telephone number and a "kategori" value,
 * filled through setters for Gson.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationCategoryRequest {

    /**
     * Coordinates are Strings, so callers convert and format the numbers themselves; unlike
     * FareEstimateRequest, unset coordinates stay null and default Gson leaves them out.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("no_telepon")
    private String telephone;

    @Expose
    @SerializedName("kategori")
    private String category;

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

}
