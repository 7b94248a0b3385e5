/*
 * Reply with a message and a "data" array of strings. Only the message has a getter, and the list
 * starts empty.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageListResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<String> data = new ArrayList<>();

    public String getMessage() {
        return message;
    }
}
