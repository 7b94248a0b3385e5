/*
 * Holds a discount as a string and a final cost as a boxed Double, both read from JSON keys and
 * stored only through the Realm accessor pairs.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model2_DiscountRealmProxyInterface;

import java.io.Serializable;

/**
 * POJO for a discount and its final cost
 */
public class Discount extends RealmObject implements Serializable, app_model2_DiscountRealmProxyInterface {
    @Expose
    @SerializedName("diskon")
    private String discount;

    /**
     * Boxed Double, so a missing "biaya_akhir" leaves null; Feature2 maps the same key to a
     * primitive long that defaults to 0.
     */
    @Expose
    @SerializedName("biaya_akhir")
    private Double finalCost;

    /**
     * Only the app_model2_DiscountRealmProxyInterface accessors exist; no plain getters are offered.
     */
    @Override
    public String realmGet$discount() { return discount; }
    @Override
    public void realmSet$discount(String discount) { this.discount = discount; }

    @Override
    public Double realmGet$finalCost() { return finalCost; }
    @Override
    public void realmSet$finalCost(Double finalCost) { this.finalCost = finalCost; }
}
