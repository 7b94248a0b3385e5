/*
 * Holds one withdrawal record that Gson fills from JSON and Realm stores: id, time, bank name,
 * status, type, owner name and amount. Five public getters read through the realmGet$ accessors,
 * and only the realmSet$ methods write fields.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model2_WithdrawalRealmProxyInterface;

import java.io.Serializable;

/**
 * Realm-persisted withdrawal record filled by Gson; getters delegate to the app_model2_WithdrawalRealmProxyInterface accessors.
 */
public class Withdrawal extends RealmObject implements Serializable, app_model2_WithdrawalRealmProxyInterface {
    @Expose
    @SerializedName("id")
    private String id;

    /**
     * The time stays the raw JSON string, and getTime returns it unparsed.
     */
    @Expose
    @SerializedName("waktu")
    private String time;

    /**
     * bankName comes from key "bank" and is returned by getBankName exactly as received.
     */
    @Expose
    @SerializedName("bank")
    private String bankName;

    /**
     * status and type are free-form strings; nothing here restricts them to a set of values.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("nama_pemilik")
    private String ownerName;

    /**
     * The amount is a string, so summing or comparing amounts needs parsing, and a non-numeric or
     * null value reaches the caller unchanged.
     */
    @Expose
    @SerializedName("jumlah")
    private String amount;

    /**
     * No getter is offered for id or owner name; those are reachable only through realmGet$id() and realmGet$ownerName().
     */
    public String getStatus() { return realmGet$status(); }
    public String getType() { return realmGet$type(); }
    public String getTime() { return realmGet$time(); }
    public String getBankName() { return realmGet$bankName(); }
    public String getAmount() { return realmGet$amount(); }

    /**
     * The methods below implement app_model2_WithdrawalRealmProxyInterface as plain reads and writes with no validation.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }

    @Override
    public String realmGet$bankName() {
        return bankName;
    }

    @Override
    public void realmSet$bankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public String realmGet$ownerName() {
        return ownerName;
    }

    @Override
    public void realmSet$ownerName(String ownerName) {
        this.ownerName = ownerName;
    }

    @Override
    public String realmGet$amount() {
        return amount;
    }

    @Override
    public void realmSet$amount(String amount) {
        this.amount = amount;
    }
}
