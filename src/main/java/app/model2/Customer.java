package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.j2_2;

import java.io.Serializable;

public class Customer extends RealmObject implements Serializable, j2_2 {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("fullnama")
    private String fullName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("no_telepon")
    private String phoneNumber;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("alamat")
    private String address;

    @Expose
    @SerializedName("created_on")
    private String createdOn;

    @Expose
    @SerializedName("tgl_lahir")
    private String birthDate;

    @Expose
    @SerializedName("rating")
    private String rating;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("fotopelanggan")
    private String customerPhoto;

    @Expose
    @SerializedName("countrycode")
    private String countryCode;

    @Expose
    @SerializedName("istopup")
    private int topup;

    @Expose
    @SerializedName("noreff")
    private String noReference;

    @Expose
    @SerializedName("refferal")
    private String referral;

    @Expose
    @SerializedName("saldo")
    private double balance;

    /**
     * Getters delegate to the j2_2 accessors, so reads go through the same accessor methods the
     * interface requires.
     */
    public String getCustomerPhoto() { return Q1(); }
    public String getFullName() { return q3(); }
    public String getId() { return b(); }
    public String getPhoneNumber() { return t2(); }
    public String getEmail() { return E4(); }
    public String getCountryCode() { return S2(); }
    public String getPhone() { return s6(); }
    public String getBirthDate() {
        return J2();
    }
    public String getReferral() {
        return g4();
    }
    public String getToken() {
        return X2();
    }
    public String getPassword() { return p5(); }
    public double getBalance() { return r6(); }
    /**
     * A long widens to double, for example 150000 becomes 150000.0; values above 2^53 can lose
     * precision.
     */
    public void setBalance(long balance) { N5(balance); }

    /**
     * The remaining methods implement j2_2 one pair per field, each a plain read or write with no
     * checks, so null passes through unchanged.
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
    public String q3() {
        return fullName;
    }

    @Override
    public void M5(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public String E4() {
        return email;
    }

    @Override
    public void Y5(String email) {
        this.email = email;
    }


    @Override
    public String t2() {
        return phoneNumber;
    }

    @Override
    public void R1(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String p5() {
        return password;
    }

    @Override
    public void W4(String password) {
        this.password = password;
    }

    @Override
    public String c2() {
        return address;
    }

    @Override
    public void y1(String address) {
        this.address = address;
    }


    @Override
    public String L5() {
        return createdOn;
    }

    @Override
    public void z2(String createdOn) {
        this.createdOn = createdOn;
    }

    @Override
    public String J2() {
        return birthDate;
    }

    @Override
    public void w4(String birthDate) {
        this.birthDate = birthDate;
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
    public String S2() {
        return countryCode;
    }

    @Override
    public void T5(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String Q1() {
        return customerPhoto;
    }

    @Override
    public void C1(String customerPhoto) {
        this.customerPhoto = customerPhoto;
    }

    @Override
    public String X2() {
        return token;
    }

    @Override
    public void J4(String token) {
        this.token = token;
    }

    @Override
    public String p2() {
        return rating;
    }

    @Override
    public void B3(String rating) {
        this.rating = rating;
    }

    @Override
    public String s6() {
        return phone;
    }

    @Override
    public void Z4(String phone) {
        this.phone = phone;
    }

    @Override
    public int c5() {
        return topup;
    }

    @Override
    public void X3(int topup) {
        this.topup = topup;
    }

    @Override
    public String s3() {
        return noReference;
    }

    @Override
    public void f6(String noReference) {
        this.noReference = noReference;
    }

    @Override
    public String g4() {
        return referral;
    }

    @Override
    public void Q5(String referral) {
        this.referral  = referral;
    }

    @Override
    public double r6() {
        return balance;
    }

    @Override
    public void N5(double balance) {
        this.balance = balance;
    }
}
