/*
 * Gson envelope whose "data" is a single string rather than an array.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDataResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Stays null when the reply has no "data" key.
     */
    @Expose
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
