/*
 * Gson model of the brand list reply. getMessage and getStatus both return the message field, and
 * getBrands and getData both return the parsed brand list, which is null when the JSON has no
 * data.
 */
package digi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import catalog.Brand;
import java.util.List;

/**
 * Digital-product brand list reply.
 */
public class DigiStatusResponse {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<Brand> data;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return message;
    }

    public List<Brand> getBrands() {
        return data;
    }

    public List<Brand> getData() {
        return data;
    }
}
