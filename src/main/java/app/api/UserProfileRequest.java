/*
 * Gson request body built through setters, carrying profile and contact fields, a password,
 * province and city, two token fields, a referral code and a birth date. Only email and password
 * have getters, so those are the two values callers can read back from an instance.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileRequest {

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
     * "no_telepon" and "phone" are independent fields, so each needs its own setter call to appear
     * in the body.
     */
    @Expose
    @SerializedName("no_telepon")
    private String telephone;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("provinsi")
    private String province;

    @Expose
    @SerializedName("kabupaten_kota")
    private String city;

    /**
     * "token" and "ostoken" are separate keys with separate setters; setting one leaves the other
     * null and omitted by default Gson.
     */
    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("fotopelanggan")
    private String photo;

    @Expose
    @SerializedName("countrycode")
    private String countryCode;

    /**
     * Held as a String rather than a boolean, so Gson sends whatever text the caller sets.
     */
    @Expose
    @SerializedName("checked")
    private String checked;

    @Expose
    @SerializedName("jenis")
    private String type;

    @Expose
    @SerializedName("myrefferal")
    private String referralCode;

    @Expose
    @SerializedName("ostoken")
    private String osToken;

    /**
     * Defaults to "-", so "tgl_lahir" is sent even if setBirthDate is never called, while every
     * other unset field is null and default Gson drops it.
     */
    @Expose
    @SerializedName("tgl_lahir")
    private String birthDate = "-";

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setOsToken(String osToken) {
        this.osToken = osToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
