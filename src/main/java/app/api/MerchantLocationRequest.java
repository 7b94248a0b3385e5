/*
 * Request body with latitude and longitude strings, a merchant id under "idmerchant" and a phone
 * under "no_telepon", each set by its own setter. Fields left unset are omitted from default Gson
 * output.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantLocationRequest {

    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("idmerchant")
    @Expose
    private String idmerchant;
    @SerializedName("no_telepon")
    @Expose
    private String noTelepon;

    public void setMerchantId(String idmerchant) {
        this.idmerchant = idmerchant;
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
