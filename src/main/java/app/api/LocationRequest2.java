/*
 * Request body with latitude and longitude as strings plus id, phone, feature and category, each
 * written by Gson under its own key. Setters whose Java names differ from the keys still write
 * those keys: setCategory fills "kategori" and setFeature fills "fitur".
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationRequest2 {

    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("no_telepon")
    @Expose
    private String noTelepon;
    @SerializedName("fitur")
    @Expose
    private String fitur;
    @SerializedName("kategori")
    @Expose
    private String kategori;

    public void setFeature(String fitur) {
        this.fitur = fitur;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String kategori) {
        this.kategori = kategori;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhone(String noTelepon) {
        this.noTelepon = noTelepon;
    }
}
