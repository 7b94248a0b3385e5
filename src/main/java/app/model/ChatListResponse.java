package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.order.ChatReply;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat history reply, holding a status message and the replies under "data".
 */
public class ChatListResponse {
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Stays an empty list when the server sends no "data" key.
     */
    @Expose
    @SerializedName("data")
    private List<ChatReply> chatReplies = new ArrayList<>();

    public List<ChatReply> getChatReplies() {
        return chatReplies;
    }

    public String getMessage() {
        return message;
    }
}
