/*
 * Has the same fields and JSON keys as MenuItemView but no accessors, so its values serve JSON
 * mapping and Realm storage and cannot be read through this class.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MenuItem2 extends RealmObject implements Serializable {

    /**
     * Unlike the other fields, the item id is an int, so a missing key gives 0 instead of null.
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

}
