/*
 * Payment request body with id, bank, amount, card, phone, email, name, type and reference
 * strings, each filled through a setter and written by Gson under its own key. Several setters use
 * names that differ from the keys, such as setReference for "reff" and setName for "nama".
 * Renaming those methods therefore leaves the JSON unchanged.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRequest {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("bank")
    @Expose
    private String bank;
    /**
     * The amount is sent as a string, not a number.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("card")
    @Expose
    private String card;
    @SerializedName("no_telepon")
    @Expose
    private String noTelepon;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("nama")
    @Expose
    private String nama;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("reff")
    @Expose
    private String reff;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String nama) {
        this.nama = nama;
    }

    public void setPhone(String noTelepon) {
        this.noTelepon = noTelepon;
    }

    public void setReference(String reff) {
        this.reff = reff;
    }

    public void setType(String type) {
        this.type = type;
    }
}
