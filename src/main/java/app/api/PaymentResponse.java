/*
 * Gson reads the message and the WebLink entries from "data". getData returns the field itself,
 * not a copy, and it is empty when the key is missing.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.WebLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Response with a message and a list of WebLink entries.
 */
public class PaymentResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<WebLink> data = new ArrayList<>();

    public List<WebLink> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
