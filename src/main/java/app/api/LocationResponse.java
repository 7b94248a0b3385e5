/*
 * Reply wrapper with a message and a "data" list of Location2 items from the entity package. The
 * list starts empty, so a missing key gives no items.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import entity.Location2;

import java.util.ArrayList;
import java.util.List;

public class LocationResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Location2> data = new ArrayList<>();

    public List<Location2> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
