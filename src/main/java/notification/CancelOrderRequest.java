package notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request to cancel an order offered to a driver.
 */
public class CancelOrderRequest {

    /**
     * The order id is sent under the key "id", next to the driver it was offered to.
     */
    @SerializedName("id")
    @Expose
    public String orderId;
    @SerializedName("id_driver")
    @Expose
    public String driverId;
}
