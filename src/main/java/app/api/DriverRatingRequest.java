/*
 * Gson body for rating a driver on a transaction, with public fields assigned directly since no
 * setters exist.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverRatingRequest {

    @Expose
    @SerializedName("id_driver")
    public String driverId;

    @Expose
    @SerializedName("id_pelanggan")
    public String customerId;

    @Expose
    @SerializedName("id_transaksi")
    public String transactionId;

    /**
     * Held as a String, so no numeric range is checked here.
     */
    @Expose
    @SerializedName("rating")
    public String rating;

    @Expose
    @SerializedName("catatan")
    public String note;
}
