/*
 * Read-only model of one chat message: Gson fills each field from the JSON key named in its
 * annotation, Realm can persist the object, and callers can only read it through getters because
 * no setters exist.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ChatMessage extends RealmObject implements Serializable {

    /**
     * A key missing from the JSON leaves its field null, so every getter here can return null.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("idtrans")
    @Expose
    private String transactionId;

    @SerializedName("pesan")
    @Expose
    private String message;

    @SerializedName("nama_driver")
    @Expose
    private String driverName;

    @SerializedName("reg_id")
    @Expose
    private String regId;

    @SerializedName("foto")
    @Expose
    private String photo;

    /**
     * Kept separate from photo, since the two come from different JSON keys.
     */
    @SerializedName("fotochat")
    @Expose
    private String chatPhoto;


    public String getDriverName() {
        return driverName;
    }

    public String getMessage() {
        return message;
    }

    public String getChatPhoto() {
        return chatPhoto;
    }

    public String getPhoto() {
        return photo;
    }

    public String getId() {
        return id;
    }

    public String getRegId() {
        return regId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
