/*
 * Describes one service feature as sent by the server: pricing (fee, minimum fee, final fee,
 * discount, parking), distance limits, city and driver job, and display settings such as icons,
 * colors, gradient angle, padding and tint. Gson fills the fields from the JSON keys, Realm can
 * persist the object, and callers read it only through getters; discount and isMobile have no
 * getter.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Extended with RealmObject.
 */

public class ServiceFeature extends RealmObject implements Serializable {
    @SerializedName("id_fitur")
    @Expose()
    private int featureId;

    @SerializedName("fitur")
    @Expose()
    private String feature;

    /**
     * fee, minFee and finalFee are separate values from the JSON; the class does not derive
     * finalFee from fee, minFee or discount.
     */
    @SerializedName("biaya")
    @Expose()
    private double fee;

    @SerializedName("biaya_minimum")
    @Expose()
    private double minFee;

    @SerializedName("promo")
    @Expose()
    private String promo;

    @SerializedName("keterangan")
    @Expose()
    private String description;

    @SerializedName("keterangan_biaya")
    @Expose()
    private String feeDescription;

    @SerializedName("diskon")
    @Expose
    private String discount;

    @SerializedName("biaya_akhir")
    @Expose()
    private double finalFee;

    @SerializedName("icon")
    @Expose()
    private String icon;

    @SerializedName("icon_driver")
    @Expose()
    private String driverIcon;

    @SerializedName("home")
    @Expose()
    private String home;

    /**
     * maxDistance and minDistance are doubles with no unit stated here, and a missing key leaves
     * them at 0.0.
     */
    @SerializedName("maks_distance")
    @Expose()
    private double maxDistance;

    /**
     * parkingFee is text, unlike the numeric fees, so it must be parsed before any arithmetic.
     */
    @SerializedName("parkir")
    @Expose()
    private String parkingFee;

    @SerializedName("background")
    @Expose()
    private String background;

    @SerializedName("padding")
    @Expose()
    private int padding;

    @SerializedName("tint")
    @Expose()
    private String tint;

    /**
     * usedTint is an int stored beside the tint string; the class does not link the two.
     */
    @SerializedName("usedtint")
    @Expose()
    private int usedTint;

    @SerializedName("driver_job")
    @Expose()
    private String driverJob;

    @SerializedName("ismobil")
    @Expose()
    private String isMobile;

    @SerializedName("kota")
    @Expose()
    private String city;

    /**
     * startColor, endColor and angle are kept as the strings sent, and this class does not convert
     * them into colors or a gradient angle.
     */
    @SerializedName("startcolor")
    @Expose()
    private String startColor;

    @SerializedName("endcolor")
    @Expose()
    private String endColor;

    /**
     * Gson fills this field only from the key given in the annotation, not from the field name, so
     * the key and the name must not be changed independently.
     */
    @SerializedName("angel")
    @Expose()
    private String angle;

    @SerializedName("jarak_minimum")
    @Expose()
    private double minDistance;

    public String getAngle() {
        return angle;
    }

    public String getBackground() {
        return background;
    }

    public double getFee() {
        return fee;
    }

    public double getFinalFee() {
        return finalFee;
    }

    public double getMinFee() {
        return minFee;
    }

    public String getDriverJob() {
        return driverJob;
    }

    public double getMinDistance() {
        return minDistance;
    }

    public String getEndColor() {
        return endColor;
    }

    public String getFeature() {
        return feature;
    }

    public String getHome() {
        return home;
    }

    public String getIcon() {
        return icon;
    }

    public String getDriverIcon() {
        return driverIcon;
    }

    public int getFeatureId() {
        return featureId;
    }

    public String getDescription() {
        return description;
    }

    public String getFeeDescription() {
        return feeDescription;
    }

    public String getCity() {
        return city;
    }

    public int getUsedTint() {
        return usedTint;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    public int getPadding() {
        return padding;
    }

    public String getParkingFee() {
        return parkingFee;
    }

    public String getPromo() {
        return promo;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getTint() {
        return tint;
    }
}
