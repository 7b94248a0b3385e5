/*
 * Request body holding a record id, a driver id, name, amount, email and phone, each filled
 * through a setter. Gson writes each one under the key in its @SerializedName.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverTopUp {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("iddriver")
    @Expose
    private String iddriver;
    @SerializedName("nama")
    @Expose
    private String nama;
    /**
     * The amount is a string, so it goes out as JSON text such as "50000" rather than as a number.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("no_telepon")
    @Expose
    private String noTelepon;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This fills "iddriver", a key separate from the "id" that setId writes.
     */
    public void setDriverId(String iddriver) {
        this.iddriver = iddriver;
    }

    public void setName(String nama) {
        this.nama = nama;
    }

    public void setPhone(String noTelepon) {
        this.noTelepon = noTelepon;
    }
}
