/*
 * Request body with String coordinates, an id, a telephone number and a "kota" value, filled
 * through setters for Gson.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NearbyDriverRequest {

    /**
     * Same key layout as LocationCategoryRequest except the last key is "kota" instead of
     * "kategori"; fields left unset stay null and default Gson omits them.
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
    @SerializedName("kota")
    private String city;

    public void setId(String id) {
        this.id = id;
    }

    public void setCity(String city) {
        this.city = city;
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
