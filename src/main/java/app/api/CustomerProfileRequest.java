/*
 * Request body for a customer profile, filled through setters and serialized by Gson under the
 * keys in its annotations. Email, telephone and photo each have a second field sent under a key
 * ending in "_lama", set by its own setter.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerProfileRequest {

    @Expose
    @SerializedName("id")
    private String customerId;

    @Expose
    @SerializedName("fullnama")
    private String fullName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("email_lama")
    private String oldEmail;

    @Expose
    @SerializedName("no_telepon")
    private String telephone;

    /**
     * "no_telepon" and "phone" are separate fields with separate setters, so setting one does not
     * fill the other and a caller wanting both keys must call both.
     */
    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("no_telepon_lama")
    private String oldTelephone;

    @Expose
    @SerializedName("fotopelanggan")
    private String photo;

    @Expose
    @SerializedName("fotopelanggan_lama")
    private String oldPhoto;

    @Expose
    @SerializedName("countrycode")
    private String countryCode;

    /**
     * Defaults to "-", so the "tgl_lahir" key is still sent when setBirthDate is never called,
     * while unset String fields stay null and default Gson leaves them out.
     */
    @Expose
    @SerializedName("tgl_lahir")
    private String birthDate = "-";

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOldEmail(String oldEmail) {
        this.oldEmail = oldEmail;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setOldPhoto(String oldPhoto) {
        this.oldPhoto = oldPhoto;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOldTelephone(String oldTelephone) {
        this.oldTelephone = oldTelephone;
    }

    /**
     * Passing null drops the "tgl_lahir" key from default Gson output instead of sending "-".
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

}
