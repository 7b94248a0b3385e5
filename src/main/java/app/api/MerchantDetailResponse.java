/*
 * Reply describing one merchant: name, address, open and close times, photo, category, partner and
 * distance as strings, plus MenuItemView items from "itembyid" and ItemCategory entries from
 * "kategoriitem". Getters rename the wire keys and return the values untouched: getOpenTime reads
 * "bukamerchant" and getCloseTime reads "tutupmerchant".
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.ItemCategory;
import app.model2.MenuItemView;

import java.util.ArrayList;
import java.util.List;

public class MerchantDetailResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("namamerchant")
    @Expose
    private String namamerchant;
    @SerializedName("alamatmerchant")
    @Expose
    private String alamatmerchant;
    /**
     * Open and close times stay strings, so comparing them with a clock needs parsing first.
     */
    @SerializedName("bukamerchant")
    @Expose
    private String bukamerchant;
    @SerializedName("tutupmerchant")
    @Expose
    private String tutupmerchant;
    @SerializedName("fotomerchant")
    @Expose
    private String fotomerchant;
    @SerializedName("kategori")
    @Expose
    private String kategori;
    @SerializedName("partner")
    @Expose
    private String partner;
    /**
     * Distance arrives as text with no unit applied here. It is returned exactly as sent, or null
     * when absent.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("itembyid")
    @Expose
    private List<MenuItemView> itembyid = new ArrayList<>();
    @SerializedName("kategoriitem")
    @Expose
    private List<ItemCategory> kategoriitem = new ArrayList<>();

    public String getMerchantAddress() {
        return alamatmerchant;
    }

    public String getOpenTime() {
        return bukamerchant;
    }

    public List<MenuItemView> getItems() {
        return itembyid;
    }

    public String getDistance() {
        return distance;
    }

    public String getPhoto() {
        return fotomerchant;
    }

    public List<ItemCategory> getMenuCategories() {
        return kategoriitem;
    }

    public String getCategory() {
        return kategori;
    }

    public String getMessage() {
        return message;
    }

    public String getMerchantName() {
        return namamerchant;
    }

    public String getPartner() {
        return partner;
    }

    public String getCloseTime() {
        return tutupmerchant;
    }
}
