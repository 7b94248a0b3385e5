package payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Price list reply; "data" is the JSON text {"data":[product,...]}.
 */
public class DigiProductsResponse {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private String data;

    public String getStatus() {
        return message;
    }

    public String getJson() {
        return data;
    }

    public String getProductsJson() {
        return data;
    }

    public String getData() {
        return data;
    }
}
