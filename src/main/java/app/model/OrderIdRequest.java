/*
 * Request body carrying only an order id, written by Gson under the key "id".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderIdRequest {
    @Expose
    @SerializedName("id")
    private String orderid;

    public void setOrderId(String orderid) {
        this.orderid = orderid;
    }
}
