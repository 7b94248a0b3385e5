/*
 * Models one merchant listing parsed from JSON and storable in Realm: identity, category, address
 * and coordinates, opening hours, contact details, promo flag, distance and fees. It has only
 * getters, and not every field gets one: address, description, phone and category are stored but
 * not readable from outside. Text values stay as strings, while the two fees are doubles.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Merchant2 extends RealmObject implements Serializable {

    @SerializedName("id_merchant")
    @Expose()
    private String merchantId;

    @SerializedName("id_fitur")
    @Expose()
    private String featureId;

    @SerializedName("category_merchant")
    @Expose()
    private String category;

    @SerializedName("nama_kategori")
    @Expose()
    private String categoryName;

    @SerializedName("nama_merchant")
    @Expose()
    private String name;

    @SerializedName("alamat_merchant")
    @Expose()
    private String address;

    @SerializedName("latitude_merchant")
    @Expose()
    private String latitude;

    @SerializedName("longitude_merchant")
    @Expose()
    private String longitude;

    /**
     * Opening and closing times are kept as raw strings; this class does no parsing or comparison,
     * so any open or closed check needs its own parsing.
     */
    @SerializedName("jam_buka")
    @Expose()
    private String openTime;

    @SerializedName("jam_tutup")
    @Expose()
    private String closeTime;

    @SerializedName("deskripsi_merchant")
    @Expose()
    private String description;

    @SerializedName("foto_merchant")
    @Expose()
    private String photo;

    @SerializedName("telepon_merchant")
    @Expose()
    private String phone;

    @SerializedName("status_promo")
    @Expose()
    private String promoStatus;

    /**
     * distance arrives as a string from the JSON; it is not computed here from the coordinates.
     */
    @SerializedName("distance")
    @Expose()
    private String distance;

    /**
     * Both fees are doubles, so a missing key gives 0.0.
     */
    @SerializedName("biaya")
    @Expose()
    private double fee;

    @SerializedName("biaya_minimum")
    @Expose()
    private double minFee;

    public String getPhoto() {
        return photo;
    }

    /**
     * The getter names differ from the fields: getClosingTime returns closeTime, and
     * getOpeningTime returns openTime.
     */
    public String getClosingTime() {
        return closeTime;
    }

    public String getPromoStatus() {
        return promoStatus;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getOpeningTime() {
        return openTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getMerchantId() {
        return merchantId;
    }


    public String getName() {
        return name;
    }

    public double getFee() {
        return fee;
    }

    public double getMinFee() {
        return minFee;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getFeatureId() {
        return featureId;
    }
}
