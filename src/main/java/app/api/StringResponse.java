/*
 * Reply with a message and a "data" value held as one string, not a list. Both are null when their
 * keys are absent.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StringResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
