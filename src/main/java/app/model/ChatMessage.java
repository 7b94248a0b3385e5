/*
 * Outgoing chat message: callers fill its seven string fields through setters, and Gson serializes
 * each one under the key named in its @SerializedName. There are no getters, so from Java the
 * object is write-only.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    @Expose
    @SerializedName("idtrans")
    private String transactionId;
    @Expose
    @SerializedName("idpelanggan")
    private String customerId;
    @Expose
    @SerializedName("iddriver")
    private String driverId;
    @Expose
    @SerializedName("pesan")
    private String messageText;
    /**
     * The photo value travels under "fotochat". Fields left unset stay null, and Gson leaves them
     * out of the JSON unless it is configured to write nulls.
     */
    @Expose
    @SerializedName("fotochat")
    private String photo;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("type")
    private String messageType;

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
