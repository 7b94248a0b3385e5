/*
 * Gson envelope of a "message" string and a "data" array of strings.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageStringsResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Public and starting empty, so callers read it directly and get an empty list when "data" is
     * absent.
     */
    @Expose
    @SerializedName("data")
    public List<String> values = new ArrayList<>();

    public String getMessage() {
        return message;
    }
}
