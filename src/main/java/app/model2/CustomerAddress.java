/*
 * Models a saved customer address parsed from JSON, with coordinates kept as strings; only the
 * address, coordinates and name have getters, while the customer id and primary flag are stored
 * but not readable outside the class.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class CustomerAddress extends RealmObject implements Serializable {
    @SerializedName("id_pelanggan")
    @Expose
    private String customerId;

    @SerializedName("nama")
    @Expose
    private String name;

    @SerializedName("alamat")
    @Expose
    private String address;

    /**
     * Coordinates stay as text, so callers must parse them into numbers before using them as a
     * position.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("utama")
    @Expose
    private String primary;

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }
}
