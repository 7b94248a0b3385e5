/*
 * Gson model of one brand entry from the brand list reply, read-only once parsed; getBrand and
 * getName both return the brand key, which the brand grid shows as the name.
 */
package catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Digital-product brand.
 */
public class Brand {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("brand")
    @Expose
    private String brand;

    public String getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return brand;
    }
}
