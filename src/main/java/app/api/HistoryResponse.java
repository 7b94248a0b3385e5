/*
 * Reply wrapper pairing a message with a list of History records read from "data". The list starts
 * empty, so an absent key reads as no records rather than null.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.History;

import java.util.ArrayList;
import java.util.List;

public class HistoryResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<History> data = new ArrayList<>();

    public List<History> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
