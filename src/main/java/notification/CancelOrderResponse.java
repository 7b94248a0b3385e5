package notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a cancel; status is "canceled" when the order was cancelled.
 */
public class CancelOrderResponse {

    /**
     * Null when the reply has no "status" key.
     */
    @SerializedName("status")
    @Expose
    public String status;
}
