/*
 * Status message for one order as JSON. type is public and set directly, while the order id (key
 * id_transaksi) and the status text are set only through their setters; type goes out as 0 when
 * never set.
 */
package notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Order status pushed to the driver (e.g. a cancel).
 */
public class OrderStatus {

    @SerializedName("type")
    @Expose
    public int type;
    @SerializedName("id_transaksi")
    @Expose
    private String orderId;
    @SerializedName("status")
    @Expose
    private String status;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
