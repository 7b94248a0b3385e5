/*
 * Holds an item category's name, id and photo, mapped from JSON by Gson and storable by Realm; it
 * declares no accessors for these private fields.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class CategoryPhoto extends RealmObject implements Serializable {
    @SerializedName("nama_kategori_item")
    @Expose()
    private String categoryName;

    @SerializedName("id_kategori_item")
    @Expose()
    private String categoryId;

    @SerializedName("foto_kategori_item")
    @Expose()
    private String photo;
}
