package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.l2_2;

import java.io.Serializable;

/**
 * Realm-persisted withdrawal record filled by Gson; getters delegate to the l2_2 accessors.
 */
public class Withdrawal extends RealmObject implements Serializable, l2_2 {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("waktu")
    private String time;

    @Expose
    @SerializedName("bank")
    private String bankName;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("nama_pemilik")
    private String ownerName;

    @Expose
    @SerializedName("jumlah")
    private String amount;

    /**
     * No getter is offered for id or owner name; those are reachable only through b() and l3().
     */
    public String getStatus() { return a(); }
    public String getType() { return f4(); }
    public String getTime() { return h4(); }
    public String getBankName() { return T3(); }
    public String getAmount() { return Q4(); }

    /**
     * The methods below implement l2_2 as plain reads and writes with no validation.
     */
    @Override
    public String b() {
        return id;
    }

    @Override
    public void c(String id) {
        this.id = id;
    }

    @Override
    public String h4() {
        return time;
    }

    @Override
    public void m4(String time) {
        this.time = time;
    }

    @Override
    public String T3() {
        return bankName;
    }

    @Override
    public void g5(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String a() {
        return status;
    }

    @Override
    public void d(String status) {
        this.status = status;
    }

    @Override
    public String f4() {
        return type;
    }

    @Override
    public void z4(String type) {
        this.type = type;
    }

    @Override
    public String l3() {
        return ownerName;
    }

    @Override
    public void I5(String ownerName) {
        this.ownerName = ownerName;
    }

    @Override
    public String Q4() {
        return amount;
    }

    @Override
    public void y2(String amount) {
        this.amount = amount;
    }
}
