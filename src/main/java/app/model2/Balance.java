/*
 * Carries a single balance value from JSON as the raw string Gson reads.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Balance {
    @SerializedName("saldo")
    @Expose
    private String saldo;

    public String getSaldo() {
        return saldo;
    }
}
