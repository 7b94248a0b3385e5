/*
 * Holds a quantity, an item id, a long total price and a note, read from and written to JSON by
 * Gson and storable as a Realm object. Each public getter and setter calls the matching
 * realmGet$/realmSet$ accessor. On a plain instance those accessors read or write the field
 * directly; a Realm proxy subclass overrides them so the same calls reach the database when the
 * object is managed. The constructor attaches the Realm context for a proxy first and then gives
 * the note an empty default.
 */
package app.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_order_CartItemRealmProxyInterface;

import java.io.Serializable;

public class CartItem extends RealmObject implements Serializable, app_order_CartItemRealmProxyInterface {

    @SerializedName("id_item")
    @Expose
    private int itemId;

    @SerializedName("qty")
    @Expose
    private int quantity;

    /**
     * Stored as its own long with no link to quantity: setQuantity does not recompute it, so a
     * caller changing one must set the other too.
     */
    @SerializedName("total_harga")
    @Expose
    private long totalPrice;

    @SerializedName("catatan")
    @Expose
    private String note;

    public CartItem() {
        // managed proxies get their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Runs after the context injection so a proxy's overridden setter already has its object
        // context. An item made through this no-arg constructor, including one Gson creates,
        // starts with an empty note rather than null when "catatan" is absent.
        realmSet$note("");
    }

    public void setNote(String note) {
        realmSet$note(note);
    }

    public int getQuantity() {
        return realmGet$quantity();
    }

    /**
     * Writes only the quantity; for example, changing it from 1 to 3 leaves totalPrice exactly as
     * it was.
     */
    public void setQuantity(int quantity) {
        realmSet$quantity(quantity);
    }

    public long getTotalPrice() {
        return realmGet$totalPrice();
    }

    public void setTotalPrice(long totalPrice) {
        realmSet$totalPrice(totalPrice);
    }

    public void setItemId(int itemId) {
        realmSet$itemId(itemId);
    }

    public int getItemId() {
        return realmGet$itemId();
    }

    public String getNote() {
        return realmGet$note();
    }

    @Override
    public int realmGet$itemId() {
        return itemId;
    }

    @Override
    public void realmSet$itemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public int realmGet$quantity() {
        return quantity;
    }

    @Override
    public void realmSet$quantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public long realmGet$totalPrice() {
        return totalPrice;
    }

    @Override
    public void realmSet$totalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }
}
