/*
 * Gson body with an id and an amount, set through setters.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopUpRequest {

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Held as a String, so the caller picks its format and nothing here checks it.
     */
    @Expose
    @SerializedName("amount")
    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

}
