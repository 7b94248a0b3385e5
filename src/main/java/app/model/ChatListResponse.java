package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.order.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Response for a chat list, with a status message and the chat messages under "data".
 */
public class ChatListResponse {
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * If "data" is absent from the JSON, this stays an empty list. An explicit JSON null replaces
     * it with null.
     */
    @Expose
    @SerializedName("data")
    private List<ChatMessage> data = new ArrayList<>();

    public List<ChatMessage> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
