/*
 * Request body with the single key "idtransaksi", filled by setTransactionId. If it is unset, it
 * is omitted from default Gson output.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionRequest {

    @SerializedName("idtransaksi")
    @Expose
    private String idtransaksi;

    public void setTransactionId(String idtransaksi) {
        this.idtransaksi = idtransaksi;
    }
}
