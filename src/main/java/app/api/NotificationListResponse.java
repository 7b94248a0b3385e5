package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Driver;

import java.util.ArrayList;

/**
 * Gson envelope of a "message" string and a "data" array of Driver objects.
 */
public class NotificationListResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Declared as ArrayList rather than List, so getItems exposes ArrayList methods; it stays
     * empty when "data" is missing.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<Driver> items = new ArrayList<>();

    public ArrayList<Driver> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

}
