/*
 * Holds one merchant entry with an item name, an item count and a total price, parsed by Gson and
 * storable in Realm. All three fields are Strings, so the count and price stay as text and must be
 * parsed for arithmetic. The three public getters delegate to realmGet$ accessors that a Realm
 * proxy overrides when the object is managed, and values are written only through the realmSet$
 * accessors, Gson or Realm.
 */
package app.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_order_MerchantItemRealmProxyInterface;

import java.io.Serializable;

public class MerchantItem extends RealmObject implements Serializable, app_order_MerchantItemRealmProxyInterface {

    @SerializedName("nama_item")
    @Expose
    private String itemName;

    @SerializedName("jumlah_item")
    @Expose
    private String itemCount;

    /**
     * Uses the same key "total_harga" as CartItem's totalPrice, but here it is a String where
     * CartItem uses a long.
     */
    @SerializedName("total_harga")
    @Expose
    private String totalPrice;

    public MerchantItem() {
        // managed proxies get their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTotalPrice() {
        return realmGet$totalPrice();
    }

    public String getItemCount() {
        return realmGet$itemCount();
    }

    public String getItemName() {
        return realmGet$itemName();
    }

    @Override
    public String realmGet$itemName() {
        return itemName;
    }

    @Override
    public void realmSet$itemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public String realmGet$itemCount() {
        return itemCount;
    }

    @Override
    public void realmSet$itemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public String realmGet$totalPrice() {
        return totalPrice;
    }

    @Override
    public void realmSet$totalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
