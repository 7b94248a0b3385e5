/*
 * Gson model for a user who joined with the referral code, holding that user's name and code.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User brought in with the referral code.
 */
public class AccountItem {

    @SerializedName("fullnama")
    @Expose
    private String name;

    /**
     * Gson fills this from the "refferal" key exactly as spelled.
     */
    @SerializedName("refferal")
    @Expose
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
