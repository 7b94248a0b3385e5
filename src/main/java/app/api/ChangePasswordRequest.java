/*
 * Request body with phone, current password and new password under "no_telepon", "password" and
 * "new_password". Phone and current password can be read back, but the new password only has a
 * setter.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("no_telepon")
    @Expose
    private String noTelepon;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("new_password")
    @Expose
    private String newPassword;

    public String getPhone() {
        return noTelepon;
    }

    public String getPassword() {
        return password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPhone(String noTelepon) {
        this.noTelepon = noTelepon;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
