/*
 * Gson model of the relay's reply; getMessage and getResult both return the single message field.
 */
package broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply to a push relay.
 */
public class BroadcastResult {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return message;
    }
}
