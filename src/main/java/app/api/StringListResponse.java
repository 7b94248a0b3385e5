/*
 * Gson envelope of a "message" string and a "data" string array, both public with no accessors.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StringListResponse {

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * Empty rather than null when "data" is absent.
     */
    @Expose
    @SerializedName("data")
    public List<String> values = new ArrayList<>();

}
