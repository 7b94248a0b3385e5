/*
 * Describes one service feature as the server sends it: fees, limits, descriptive text, and
 * display settings such as icon, colors, tint, angle and padding. Gson fills the fields from JSON
 * and Realm persists them, and every public getter goes through the matching realmGet$ accessor so
 * that a managed object reads from the database. When a key is absent, numeric fields keep the
 * Java default of 0 and string fields stay null. Some values that look numeric, such as the
 * minimum distance and the discount, are kept as strings, so callers must parse them.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model2_FeatureRealmProxyInterface;

import java.io.Serializable;

public class Feature extends RealmObject implements Serializable,app_model2_FeatureRealmProxyInterface {

    /**
     * Fees are doubles, so a JSON amount such as 5000 arrives as 5000.0, and a missing key leaves
     * 0.0.
     */
    @SerializedName("biaya_akhir")
    @Expose
    private double finalFee;
    @SerializedName("keterangan_biaya")
    @Expose
    private String feeDescription;
    @SerializedName("biaya")
    @Expose
    private double fee;
    @SerializedName("biaya_minimum")
    @Expose
    private double minimumFee;
    /**
     * icon, home and background are plain strings that their getters pass on unchanged.
     */
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("fitur")
    @Expose
    private String feature;
    /**
     * featureId is an int, so a missing id key reads as 0, not null.
     */
    @SerializedName("id_fitur")
    @Expose
    private int featureId;
    /**
     * Minimum distance is a string while maxDistance below is a double, so comparing the two needs
     * parsing first.
     */
    @SerializedName("jarak_minimum")
    @Expose
    private String minimumDistance;
    @SerializedName("keterangan")
    @Expose
    private String description;
    /**
     * Discount is also a string, and nothing here turns it into a number.
     */
    @SerializedName("diskon")
    @Expose
    private String discount;
    @SerializedName("driver_job")
    @Expose
    private String driverJob;
    @SerializedName("home")
    @Expose
    private String home;
    @SerializedName("background")
    @Expose
    private String background;
    @SerializedName("tint")
    @Expose
    private String tint;
    /**
     * usedTint is an int read from a JSON whole number, and the code here does not check its
     * range.
     */
    @SerializedName("usedtint")
    @Expose
    private int usedTint;
    @SerializedName("maks_distance")
    @Expose
    private double maxDistance;
    /**
     * Colors and angle stay strings, and parsing them is left to callers.
     */
    @SerializedName("startcolor")
    @Expose
    private String startColor;
    @SerializedName("endcolor")
    @Expose
    private String endColor;
    /**
     * The field and its JSON key are spelled angel, and getAngle() below is the public getter that
     * returns it.
     */
    @SerializedName("angel")
    @Expose
    private String angel;
    /**
     * padding is an int, so a JSON value with a fractional part fails Gson's int parsing.
     */
    @SerializedName("padding")
    @Expose
    private int padding;

    /**
     * For a plain new Feature the proxy check is false; only Realm's generated subclass passes it
     * and binds its object context.
     */
    public Feature() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each public getter calls its realmGet$ method rather than reading the field, so on a managed
     * object the value comes from the database through Realm's overriding proxy.
     */
    public double getFee() {
        return realmGet$fee();
    }

    public double getMinimumFee() {
        return realmGet$minimumFee();
    }

    public String getFeature() {
        return realmGet$feature();
    }

    public String getHome() {
        return realmGet$home();
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public int getFeatureId() {
        return realmGet$featureId();
    }

    public String getDriverJob() {
        return realmGet$driverJob();
    }

    public String getMinimumDistance() {
        return realmGet$minimumDistance();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getBackground() {
        return realmGet$background();
    }

    public String getTint() {
        return realmGet$tint();
    }

    public int getUsedTint() {
        return realmGet$usedTint();
    }

    public String getStartColor() {
        return realmGet$startColor();
    }

    public String getEndColor() {
        return realmGet$endColor();
    }

    public String getAngle() {
        return realmGet$angel();
    }

    public int getPadding() {
        return realmGet$padding();
    }

    /**
     * The final fee and maximum distance have no public getter. Callers reach them only through
     * realmGet$finalFee() and realmGet$maxDistance().
     */
    @Override
    public double realmGet$finalFee() {
        return finalFee;
    }

    @Override
    public double realmGet$fee() {
        return fee;
    }

    @Override
    public double realmGet$minimumFee() {
        return minimumFee;
    }

    @Override
    public String realmGet$feature() {
        return feature;
    }

    @Override
    public int realmGet$featureId() {
        return featureId;
    }

    @Override
    public String realmGet$minimumDistance() {
        return minimumDistance;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$driverJob() {
        return driverJob;
    }

    @Override
    public String realmGet$home() {
        return home;
    }

    @Override
    public String realmGet$background() {
        return background;
    }

    @Override
    public String realmGet$tint() {
        return tint;
    }

    @Override
    public String realmGet$endColor() {
        return endColor;
    }

    @Override
    public int realmGet$usedTint() {
        return usedTint;
    }

    @Override
    public double realmGet$maxDistance() {
        return maxDistance;
    }

    @Override
    public String realmGet$startColor() {
        return startColor;
    }

    @Override
    public String realmGet$angel() {
        return angel;
    }

    @Override
    public int realmGet$padding() {
        return padding;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    /**
     * Setters store values as given with no range check, so a negative fee or a minimum fee above
     * the fee is accepted.
     */
    @Override
    public void realmSet$finalFee(double finalFee) {
        this.finalFee = finalFee;
    }

    @Override
    public void realmSet$fee(double fee) {
        this.fee = fee;
    }

    @Override
    public void realmSet$minimumFee(double minimumFee) {
        this.minimumFee = minimumFee;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$feature(String feature) {
        this.feature = feature;
    }

    @Override
    public void realmSet$featureId(int featureId) {
        this.featureId = featureId;
    }

    @Override
    public void realmSet$minimumDistance(String minimumDistance) {
        this.minimumDistance = minimumDistance;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$driverJob(String driverJob) {
        this.driverJob = driverJob;
    }

    @Override
    public void realmSet$home(String home) {
        this.home = home;
    }

    @Override
    public void realmSet$background(String background) {
        this.background = background;
    }

    @Override
    public void realmSet$tint(String tint) {
        this.tint = tint;
    }

    @Override
    public void realmSet$usedTint(int userdTint) {
        this.usedTint = userdTint;
    }

    @Override
    public void realmSet$maxDistance(double maxDistance) {
        this.maxDistance = maxDistance;
    }

    @Override
    public void realmSet$startColor(String startColor) {
        this.startColor = startColor;
    }

    @Override
    public void realmSet$endColor(String endColor) {
        this.endColor = endColor;
    }

    @Override
    public void realmSet$angel(String angel) {
        this.angel = angel;
    }

    @Override
    public void realmSet$padding(int padding) {
        this.padding = padding;
    }


    /**
     * The fee description and discount have no public getter, so other code reaches them only
     * through these accessors.
     */
    @Override
    public String realmGet$feeDescription() {
        return feeDescription;
    }

    @Override
    public void realmSet$feeDescription(String feeDescription) {
        this.feeDescription = feeDescription;
    }

    @Override
    public String realmGet$discount() {
        return discount;
    }

    @Override
    public void realmSet$discount(String discount) {
        this.discount = discount;
    }
}
