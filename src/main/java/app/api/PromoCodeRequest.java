/*
 * Gson body carrying an id, a code under "kode" and a value under "tujuan", each set by public
 * field or setter.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeRequest {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("kode")
    public String code;

    /**
     * Uses the same "tujuan" key as RouteRequest's destination field.
     */
    @Expose
    @SerializedName("tujuan")
    public String destination;

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

}
