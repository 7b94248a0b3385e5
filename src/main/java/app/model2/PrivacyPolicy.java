/*
 * Carries the privacy policy text from JSON as a string; Gson fills the public field and the
 * getter returns it unchanged.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivacyPolicy implements Serializable {

    @SerializedName("app_privacy_policy")
    @Expose
    public String privacyPolicy;

    public PrivacyPolicy() {
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }
}
