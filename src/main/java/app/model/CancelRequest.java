/*
 * Request body holding one order id, which Gson writes under the JSON key "id".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelRequest {
    @Expose
    @SerializedName("id")
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
