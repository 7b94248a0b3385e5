/*
 * Models an item category that belongs to a merchant, filled from JSON by Gson and storable with
 * Realm; unlike most models here it has setters, so code can build or edit instances itself.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ItemCategory extends RealmObject implements Serializable {
    @SerializedName("id_kategori_item")
    @Expose()
    private String categoryId;

    @SerializedName("id_merchant")
    @Expose()
    private String merchantId;

    @SerializedName("nama_kategori_item")
    @Expose()
    private String categoryName;

    @SerializedName("all_category")
    @Expose()
    private String allCategory;

    /**
     * categoryStatus has no getter or setter, so only the JSON mapping and Realm storage fill and
     * keep it.
     */
    @SerializedName("status_kategori")
    @Expose()
    private String categoryStatus;

    public String getAllCategory() {
        return allCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * On a Realm-managed instance these setters change persisted data and must run inside a Realm
     * write transaction; on an unmanaged instance they only change memory.
     */
    public void setAllCategory(String allCategory) {
        this.allCategory = allCategory;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
