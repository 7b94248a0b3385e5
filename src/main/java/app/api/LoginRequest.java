/*
 * Login request body with phone, email, password and token under their own keys, set through
 * setters. Phone, email and password can be read back, but the token cannot.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("no_telepon")
    @Expose
    private String noTelepon;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Unset strings are left out of default Gson output, so a request sent without a token has no
     * "token" key at all.
     */
    @SerializedName("token")
    @Expose
    private String token;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return noTelepon;
    }

    public String getPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String noTelepon) {
        this.noTelepon = noTelepon;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
