/*
 * Outgoing address record whose six string fields are filled only through setters, including
 * latitude and longitude kept as strings. Gson writes each field under the key in its
 * @SerializedName.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressData {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The Java name differs from the JSON key: setName fills "nama", so renaming the field or
     * setter leaves the JSON unchanged.
     */
    @SerializedName("nama")
    @Expose
    private String name;
    @SerializedName("jalan")
    @Expose
    private String jalan;
    @SerializedName("alamat")
    @Expose
    private String alamat;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJalan(String jalan) {
        this.jalan = jalan;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }
}
