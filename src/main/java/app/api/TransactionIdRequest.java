/*
 * Request body with two separate ids, "id" and "idtrans". setTransactionId fills only "idtrans"
 * and leaves "id" to setId.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionIdRequest {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("idtrans")
    @Expose
    private String idtrans;

    public void setId(String id) {
        this.id = id;
    }

    public void setTransactionId(String idtrans) {
        this.idtrans = idtrans;
    }
}
