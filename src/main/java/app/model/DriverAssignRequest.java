/*
 * Request body pairing an order id with a driver id, which Gson writes under the keys "id" and
 * "id_driver".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverAssignRequest {
    @Expose
    @SerializedName("id")
    private String orderid;
    @Expose
    @SerializedName("id_driver")
    private String driverid;

    public void setOrderId(String orderid) {
        this.orderid = orderid;
    }

    public void setDriverId(String driverid) {
        this.driverid = driverid;
    }
}
