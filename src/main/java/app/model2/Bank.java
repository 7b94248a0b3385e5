/*
 * Describes one bank entry that Gson reads from JSON and Realm persists: id, name, image and
 * account number. The public getters call the realmGet$ accessors instead of the fields, so a
 * managed proxy answers from the database while a plain instance returns its own fields.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model2_BankRealmProxyInterface;

import java.io.Serializable;

/**
 * Bank account used for payments. The id is reachable only through realmGet$bankId().
 */
public class Bank extends RealmObject implements Serializable,app_model2_BankRealmProxyInterface {

    @SerializedName("id_bank")
    @Expose
    private String bankId;
    @SerializedName("nama_bank")
    @Expose
    private String bankName;
    @SerializedName("image_bank")
    @Expose
    private String bankImage;
    /**
     * The account number is a string, so leading zeros are kept.
     */
    @SerializedName("rekening_bank")
    @Expose
    private String accountNumber;

    /**
     * The proxy check is false for a plain new Bank; only Realm's generated subclass passes it and
     * binds its object context.
     */
    public Bank() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String getBankName() {
        return realmGet$bankName();
    }

    public String getBankImage() {
        return realmGet$bankImage();
    }

    public String getAccountNumber() {
        return realmGet$accountNumber();
    }

    /**
     * Setters store the value unchanged, so a null or empty string from JSON is kept as it is.
     */
    @Override
    public void realmSet$bankId(String bankId) {
        this.bankId = bankId;
    }

    @Override
    public String realmGet$bankId() {
        return bankId;
    }

    @Override
    public void realmSet$bankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String realmGet$bankName() {
        return bankName;
    }

    @Override
    public void realmSet$bankImage(String bankImage) {
        this.bankImage = bankImage;
    }

    @Override
    public String realmGet$bankImage() {
        return bankImage;
    }

    @Override
    public void realmSet$accountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public String realmGet$accountNumber() {
        return accountNumber;
    }
}
