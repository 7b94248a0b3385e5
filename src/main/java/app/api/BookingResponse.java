/*
 * Reads a reply holding a status message and a "data" array of ChatMessage items. getData returns
 * the field itself, which starts empty when the key is missing.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class BookingResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<ChatMessage> data = new ArrayList<>();

    public List<ChatMessage> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
