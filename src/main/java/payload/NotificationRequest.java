/*
 * Body for the order and merchant notification endpoints. User id, title, message, description,
 * code, type and token sit at the top level, and one NotificationTarget is nested under data.
 */
package payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import notification.NotificationTarget;

/**
 * Push sent through the server in OneSignal mode (order offers, merchant and status messages).
 */
public class NotificationRequest {

    @SerializedName("id")
    @Expose
    private String userId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The whole NotificationTarget is serialized as a nested JSON object under data, so its own
     * keys, not these, carry the order details.
     */
    @SerializedName("data")
    @Expose
    private NotificationTarget target;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("code")
    @Expose
    private String code;

    /**
     * An int, so it is sent as 0 when setType is never called, unlike the String fields.
     */
    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("token")
    @Expose
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTarget(NotificationTarget target) {
        this.target = target;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
