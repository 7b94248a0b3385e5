package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Chat message pushed to the other side of the chat.
 */
public class PushMessage {

    @SerializedName("body")
    @Expose
    public String body;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * Sent as a number. When it is never set, it is written as 0.
     */
    @SerializedName("type")
    @Expose
    public int type;
}
