package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Notification2;

import java.util.ArrayList;
import java.util.List;

/**
 * Response with a message and a Notification2 list.
 */
public class NotificationResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Notification2> data = new ArrayList<>();

    public List<Notification2> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
