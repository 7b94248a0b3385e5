package catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Digital-product price list, parsed from the JSON text of a price list reply.
 */
public class PriceList {

    @SerializedName("data")
    @Expose
    private List<Product> data;

    public List<Product> getItems() {
        return data;
    }

    public List<Product> getProducts() {
        return data;
    }

    public List<Product> getData() {
        return data;
    }
}
