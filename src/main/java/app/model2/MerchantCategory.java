/*
 * Models a merchant category parsed from JSON and storable in Realm, with getters and setters for
 * the id, name, photo and all flag; the feature id is mapped but has no accessor.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MerchantCategory extends RealmObject implements Serializable {
    @SerializedName("id_kategori_merchant")
    @Expose()
    private String categoryId;

    @SerializedName("nama_kategori")
    @Expose()
    private String categoryName;

    @SerializedName("id_fitur")
    @Expose()
    private String featureId;

    @SerializedName("foto_kategori")
    @Expose()
    private String photo;

    /**
     * isAll is an int flag from JSON; the class does not limit it to particular values, and a
     * missing key gives 0.
     */
    @SerializedName("isall")
    @Expose()
    private int isAll;

    public String getPhoto() {
        return photo;
    }

    public int getIsAll() {
        return isAll;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
