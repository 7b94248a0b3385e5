/*
 * Plain Gson model of a promotion with name, code, description, nominal amount, type and image; it
 * extends neither RealmObject nor Serializable, so unlike the other models it cannot be stored in
 * Realm or written by Java serialization.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Promo {
    @SerializedName("nama_promo")
    @Expose()
    private String name;

    @SerializedName("kode_promo")
    @Expose()
    private String code;

    @SerializedName("keterangan")
    @Expose()
    private String description;

    /**
     * nominal and type stay strings, and nothing here interprets them.
     */
    @SerializedName("nominal_promo")
    @Expose()
    private String nominal;

    @SerializedName("type_promo")
    @Expose()
    private String type;

    @SerializedName("image_promo")
    @Expose()
    private String image;

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNominal() {
        return nominal;
    }

    public String getType() {
        return type;
    }
}
