package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.d1_2;

import java.io.Serializable;

/**
 * POJO for a discount and its final cost
 */
public class Discount extends RealmObject implements Serializable, d1_2 {
    /**
     * Kept as a string while finalCost is a boxed Double, so a missing "biaya_akhir" leaves it
     * null rather than 0.
     */
    @Expose
    @SerializedName("diskon")
    private String discount;

    @Expose
    @SerializedName("biaya_akhir")
    private Double finalCost;

    /**
     * Only the d1_2 accessors exist; no plain getters are offered.
     */
    @Override
    public String U() { return discount; }
    @Override
    public void n(String discount) { this.discount = discount; }

    @Override
    public Double F() { return finalCost; }
    @Override
    public void e6(Double finalCost) { this.finalCost = finalCost; }
}
