/*
 * Holds one customer record that Gson fills from JSON and Realm stores, with each field tied to a
 * JSON key by @SerializedName. The public getters, and setBalance as the only public setter, reach
 * the fields only through the realmGet$/realmSet$ pairs of app_model2_CustomerRealmProxyInterface.
 * For objects Realm manages those accessors can be overridden to work against the database, so
 * callers should use them rather than the fields. Most values stay raw strings; only topup (int)
 * and balance (double) are numeric, and no method checks or converts a value beyond the widening
 * in setBalance.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model2_CustomerRealmProxyInterface;

import java.io.Serializable;

/**
 * Serializable covers every field, password and token included, because none is marked transient.
 */
public class Customer extends RealmObject implements Serializable, app_model2_CustomerRealmProxyInterface {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("fullnama")
    private String fullName;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * phoneNumber reads key "no_telepon" and phone reads key "phone"; they are separate fields
     * with separate getters, and nothing copies one into the other.
     */
    @Expose
    @SerializedName("no_telepon")
    private String phoneNumber;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("password")
    private String password;

    /**
     * address, createdOn, rating, status, topup and noReference have no public getter; outside
     * code reads them only through their realmGet$ methods.
     */
    @Expose
    @SerializedName("alamat")
    private String address;

    @Expose
    @SerializedName("created_on")
    private String createdOn;

    /**
     * The birth date stays the raw JSON string; nothing here parses it, so its format is whatever
     * the JSON holds.
     */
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

    /**
     * Stored as a primitive int, so a missing "istopup" key leaves it at 0.
     */
    @Expose
    @SerializedName("istopup")
    private int topup;

    @Expose
    @SerializedName("noreff")
    private String noReference;

    @Expose
    @SerializedName("refferal")
    private String referral;

    /**
     * A primitive double, so a missing or null "saldo" leaves 0.0 rather than null.
     */
    @Expose
    @SerializedName("saldo")
    private double balance;

    /**
     * Getters delegate to the app_model2_CustomerRealmProxyInterface accessors, so reads go through the same accessor methods the
     * interface requires.
     */
    public String getCustomerPhoto() { return realmGet$customerPhoto(); }
    public String getFullName() { return realmGet$fullName(); }
    public String getId() { return realmGet$id(); }
    public String getPhoneNumber() { return realmGet$phoneNumber(); }
    public String getEmail() { return realmGet$email(); }
    public String getCountryCode() { return realmGet$countryCode(); }
    public String getPhone() { return realmGet$phone(); }
    public String getBirthDate() {
        return realmGet$birthDate();
    }
    public String getReferral() {
        return realmGet$referral();
    }
    public String getToken() {
        return realmGet$token();
    }
    public String getPassword() { return realmGet$password(); }
    public double getBalance() { return realmGet$balance(); }
    /**
     * Takes a long and passes it to realmSet$balance(double), so Java widens it; 1500 is stored as
     * 1500.0, and a fractional balance cannot be set through this method.
     */
    public void setBalance(long balance) { realmSet$balance(balance); }

    /**
     * The remaining methods implement app_model2_CustomerRealmProxyInterface one pair per field, each a plain read or write with no
     * checks, so null passes through unchanged.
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
    public String realmGet$fullName() {
        return fullName;
    }

    @Override
    public void realmSet$fullName(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }


    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }


    @Override
    public String realmGet$createdOn() {
        return createdOn;
    }

    @Override
    public void realmSet$createdOn(String createdOn) {
        this.createdOn = createdOn;
    }

    @Override
    public String realmGet$birthDate() {
        return birthDate;
    }

    @Override
    public void realmSet$birthDate(String birthDate) {
        this.birthDate = birthDate;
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
    public String realmGet$countryCode() {
        return countryCode;
    }

    @Override
    public void realmSet$countryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String realmGet$customerPhoto() {
        return customerPhoto;
    }

    @Override
    public void realmSet$customerPhoto(String customerPhoto) {
        this.customerPhoto = customerPhoto;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public String realmGet$rating() {
        return rating;
    }

    @Override
    public void realmSet$rating(String rating) {
        this.rating = rating;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public int realmGet$topup() {
        return topup;
    }

    @Override
    public void realmSet$topup(int topup) {
        this.topup = topup;
    }

    @Override
    public String realmGet$noReference() {
        return noReference;
    }

    @Override
    public void realmSet$noReference(String noReference) {
        this.noReference = noReference;
    }

    @Override
    public String realmGet$referral() {
        return referral;
    }

    @Override
    public void realmSet$referral(String referral) {
        this.referral  = referral;
    }

    @Override
    public double realmGet$balance() {
        return balance;
    }

    /**
     * The only write path for balance that accepts a fractional value such as 1500.75.
     */
    @Override
    public void realmSet$balance(double balance) {
        this.balance = balance;
    }
}
