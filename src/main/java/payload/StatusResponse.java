package payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Purchase or status reply; "data" is the JSON text {"data":{"status":..,"message":..,"sn":..}}.
 */
public class StatusResponse {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private String data;

    public String getMessage() {
        return message;
    }

    public String getJson() {
        return data;
    }

    public String getStatusJson() {
        return data;
    }

    public String getData() {
        return data;
    }
}
