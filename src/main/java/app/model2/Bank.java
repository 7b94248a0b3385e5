package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.m0_2;
import io.realm.z0_2;

import java.io.Serializable;

/**
 * Bank account used for payments. The id is reachable only through Y4().
 */
public class Bank extends m0_2 implements Serializable,z0_2 {

    @SerializedName("id_bank")
    @Expose
    private String bankId;
    @SerializedName("nama_bank")
    @Expose
    private String bankName;
    @SerializedName("image_bank")
    @Expose
    private String bankImage;
    @SerializedName("rekening_bank")
    @Expose
    private String accountNumber;

    public Bank() {
        // Same generated-subclass setup hook as the other model classes.
        if (this instanceof io.realm.internal.p_2) {
            ((io.realm.internal.p_2) this).j4();
        }
    }


    public String getBankName() {
        return e4();
    }

    public String getBankImage() {
        return g6();
    }

    public String getAccountNumber() {
        return q4();
    }

    @Override
    public void M2(String bankId) {
        this.bankId = bankId;
    }

    @Override
    public String Y4() {
        return bankId;
    }

    @Override
    public void n4(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String e4() {
        return bankName;
    }

    @Override
    public void v5(String bankImage) {
        this.bankImage = bankImage;
    }

    @Override
    public String g6() {
        return bankImage;
    }

    @Override
    public void c4(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public String q4() {
        return accountNumber;
    }
}
