/*
 * Request body for the server's push relay, turned into JSON by Gson under the key named on each
 * field. Callers set only what a given push needs, and nothing is read back from it here.
 */
package broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import notification.NotificationTarget;

/**
 * Push to a device token, relayed by the server (chat message, order offer, cancel).
 */
public class BroadcastRequest {

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Device token the push is addressed to, sent as reg_id; setToken, setRegId and
     * setRecipientToken all write this one field, so whichever runs last wins.
     */
    @SerializedName("reg_id")
    @Expose
    private String token;

    @SerializedName("id_driver")
    @Expose
    private String driverId;

    /**
     * Priority is a free string passed through as is; nothing checks its value here.
     */
    @SerializedName("priority")
    @Expose
    private String priority;

    @SerializedName("target")
    @Expose
    private NotificationTarget target;

    /**
     * Declared as Object, so Gson serializes whatever runtime type is set, such as a map or a
     * model class.
     */
    @SerializedName("data")
    @Expose
    private Object data;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("body")
    @Expose
    private String body;

    @SerializedName("id_pengirim")
    @Expose
    private String senderId;

    @SerializedName("id_transaksi")
    @Expose
    private String transactionId;

    @SerializedName("id_penerima")
    @Expose
    private String recipientId;

    @SerializedName("nama_pengirim")
    @Expose
    private String senderName;

    @SerializedName("foto_pengirim")
    @Expose
    private String senderPhoto;

    public void setType(String type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRegId(String token) {
        this.token = token;
    }

    public void setRecipientToken(String token) {
        this.token = token;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setTarget(NotificationTarget target) {
        this.target = target;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }
}
