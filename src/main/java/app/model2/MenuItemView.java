/*
 * Read-only view of a menu item parsed from JSON, carrying name, description, photo, category and
 * both the normal and promo prices, with getters only. Prices stay as strings, so display code
 * receives them exactly as sent.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MenuItemView extends RealmObject implements Serializable {

    /**
     * Parsed as an int; a missing key leaves it at 0, which callers cannot tell apart from a real
     * id of 0.
     */
    @SerializedName("id_item")
    @Expose()
    private int itemId;

    @SerializedName("nama_item")
    @Expose()
    private String itemName;

    @SerializedName("harga_item")
    @Expose()
    private String price;

    /**
     * promoPrice only has meaning together with promoStatus; this class does not compare them or
     * choose which price applies.
     */
    @SerializedName("harga_promo")
    @Expose()
    private String promoPrice;

    @SerializedName("status_promo")
    @Expose()
    private String promoStatus;

    @SerializedName("nama_kategori_item")
    @Expose()
    private String categoryName;

    @SerializedName("deskripsi_item")
    @Expose()
    private String description;

    @SerializedName("foto_item")
    @Expose()
    private String photo;

    public int getItemId() {
        return itemId;
    }

    public String getPromoPrice() {
        return promoPrice;
    }

    public String getPromoStatus() {
        return promoStatus;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getItemName() {
        return itemName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
