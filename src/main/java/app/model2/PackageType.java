/*
 * Gson model for one parcel type of the courier order, with its name, price, description, image
 * and code taken from Indonesian JSON keys.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcel type of the courier order.
 */
public class PackageType {

    @SerializedName("nama")
    @Expose
    private String name;

    /**
     * The price arrives as text from "harga" and is kept unparsed.
     */
    @SerializedName("harga")
    @Expose
    private String price;

    @SerializedName("keterangan")
    @Expose
    private String description;

    @SerializedName("foto")
    @Expose
    private String image;

    @SerializedName("kode")
    @Expose
    private String code;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getCode() {
        return code;
    }
}
