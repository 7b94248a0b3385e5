/*
 * Describes one service feature record that Gson fills from JSON and Realm stores, holding display
 * data (icon, colours, tint, angle, padding, background) along with pricing and distance values.
 * Public getters cover mainly the display fields plus name, home, id, driverJob and minDistance,
 * while public setters cover nearly every field; both go through the
 * app_model2_Feature2RealmProxyInterface accessors. Pricing and distance values other than
 * finalCost are kept as strings, so a caller doing arithmetic must parse them first. No accessor
 * validates or converts its input.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model2_Feature2RealmProxyInterface;

import java.io.Serializable;

/**
 * Realm-persisted feature entry read by Gson; public getters and setters delegate to the app_model2_Feature2RealmProxyInterface
 * accessors.
 */
public class Feature2 extends RealmObject implements Serializable, app_model2_Feature2RealmProxyInterface {
    @Expose
    @SerializedName("driver_job")
    private String driverJob;

    @Expose
    @SerializedName("fitur")
    private String name;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("home")
    private String home;

    /**
     * cost, minimumCost and costDescription are strings with public setters but no public getter;
     * reading them requires the realmGet$ methods.
     */
    @Expose
    @SerializedName("biaya")
    private String cost;

    /**
     * A primitive long: a whole JSON number such as 12000 parses, but a fractional one such as
     * 12000.5 makes Gson fail, and a missing key leaves 0. Discount maps the same key to a
     * nullable Double.
     */
    @Expose
    @SerializedName("biaya_akhir")
    private long finalCost;

    @Expose
    @SerializedName("diskon")
    private String discount;

    @Expose
    @SerializedName("keterangan")
    private String description;

    @Expose
    @SerializedName("keterangan_biaya")
    private String costDescription;

    @Expose
    @SerializedName("biaya_minimum")
    private String minimumCost;

    @Expose
    @SerializedName("parkir")
    private String parking;

    @Expose
    @SerializedName("background")
    private String background;

    /**
     * usedTint is an int while tint is a string; nothing here links the two values.
     */
    @Expose
    @SerializedName("usedtint")
    private int usedTint;

    @Expose
    @SerializedName("tint")
    private String tint;

    /**
     * Field angle is filled from the JSON key "angel" exactly as written, so a payload using any
     * other spelling leaves it null.
     */
    @Expose
    @SerializedName("angel")
    private String angle;

    @Expose
    @SerializedName("startcolor")
    private String startColor;

    @Expose
    @SerializedName("endcolor")
    private String endColor;

    @Expose
    @SerializedName("kota")
    private String city;

    /**
     * maxDistance and minDistance are strings, so comparing them with a numeric distance needs
     * parsing first; null means the key was absent or null.
     */
    @Expose
    @SerializedName("maks_distance")
    private String maxDistance;

    @Expose
    @SerializedName("jarak_minimum")
    private String minDistance;

    /**
     * padding is an int with no unit stated here; a missing key leaves 0.
     */
    @Expose
    @SerializedName("padding")
    private int padding;

    /**
     * A numeric id read from "id_fitur", unlike the string ids in Customer, Driver and Withdrawal;
     * when the key is absent it defaults to 0.
     */
    @Expose
    @SerializedName("id_fitur")
    private int id;

    /**
     * city, maxDistance and parking have setters but no getter, so values written through them are
     * read back only via realmGet$.
     */
    public String getEndColor() { return realmGet$endColor(); }
    public String getName() { return realmGet$name(); }
    public String getHome() { return realmGet$home(); }
    public int getId() { return realmGet$id(); }
    /**
     * Driver maps the same "driver_job" key, so both classes carry a value from identically named
     * JSON fields.
     */
    public String getDriverJob() { return realmGet$driverJob(); }
    public String getIcon() { return realmGet$icon(); }
    public String getMinDistance() { return realmGet$minDistance(); }
    public int getPadding() { return realmGet$padding(); }
    public String getStartColor() { return realmGet$startColor(); }
    public String getTint() { return realmGet$tint(); }
    public int getUsedTint() { return realmGet$usedTint(); }
    public String getAngle() { return realmGet$angle(); }
    public String getBackground() { return realmGet$background(); }
    /**
     * Setters exist for most fields, but not for finalCost, discount or description; those are
     * written only via realmSet$finalCost, realmSet$discount and realmSet$description.
     */
    public void setAngle(String angle) { realmSet$angle(angle); }
    public void setBackground(String background) { realmSet$background(background); }
    public void setEndColor(String endColor) { realmSet$endColor(endColor); }
    public void setName(String name) { realmSet$name(name); }
    public void setIcon(String icon) { realmSet$icon(icon); }
    public void setDriverJob(String driverJob) { realmSet$driverJob(driverJob); }
    public void setCity(String city) { realmSet$city(city); }
    public void setMinDistance(String minDistance) { realmSet$minDistance(minDistance); }
    public void setPadding(int padding) { realmSet$padding(padding); }
    public void setMaxDistance(String maxDistance) { realmSet$maxDistance(maxDistance); }
    public void setStartColor(String startColor) { realmSet$startColor(startColor); }
    public void setTint(String tint) { realmSet$tint(tint); }
    public void setUsedTint(int usedTint) { realmSet$usedTint(usedTint); }
    public void setHome(String home) { realmSet$home(home); }
    public void setCostDescription(String costDescription) { realmSet$costDescription(costDescription); }
    public void setParking(String parking) { realmSet$parking(parking); }
    public void setMinimumCost(String minimumCost) { realmSet$minimumCost(minimumCost); }
    public void setCost(String cost) { realmSet$cost(cost); }
    public void setId(int id) { realmSet$id(id); }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$driverJob() {
        return driverJob;
    }

    @Override
    public void realmSet$driverJob(String driverJob) {
        this.driverJob = driverJob;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public String realmGet$cost() {
        return cost;
    }

    @Override
    public void realmSet$cost(String cost) {
        this.cost = cost;
    }

    @Override
    public long realmGet$finalCost() {
        return finalCost;
    }

    /**
     * Takes any long value, negatives included, without checks.
     */
    @Override
    public void realmSet$finalCost(long finalCost) {
        this.finalCost = finalCost;
    }

    @Override
    public String realmGet$minDistance() {
        return minDistance;
    }

    @Override
    public void realmSet$minDistance(String minDistance) {
        this.minDistance = minDistance;
    }

    @Override
    public String realmGet$minimumCost() {
        return minimumCost;
    }

    @Override
    public void realmSet$minimumCost(String minimumCost) {
        this.minimumCost = minimumCost;
    }

    @Override
    public String realmGet$tint() {
        return tint;
    }

    @Override
    public void realmSet$tint(String tint) {
        this.tint = tint;
    }

    @Override
    public String realmGet$angle() {
        return angle;
    }

    @Override
    public void realmSet$angle(String angle) {
        this.angle = angle;
    }

    @Override
    public String realmGet$endColor() {
        return endColor;
    }

    /**
     * The parameter is named color but writes endColor; startColor is set only by
     * realmSet$startColor.
     */
    @Override
    public void realmSet$endColor(String color) {
        this.endColor = color;
    }

    @Override
    public String realmGet$startColor() {
        return startColor;
    }

    @Override
    public void realmSet$startColor(String startColor) {
        this.startColor = startColor;
    }

    /**
     * description has no public getter or setter; this accessor and realmSet$description are the
     * only ways to reach it.
     */
    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$background() {
        return background;
    }

    @Override
    public void realmSet$background(String background) {
        this.background = background;
    }

    @Override
    public int realmGet$usedTint() {
        return usedTint;
    }

    @Override
    public void realmSet$usedTint(int usedTint) {
        this.usedTint = usedTint;
    }

    @Override
    public String realmGet$home() {
        return home;
    }

    @Override
    public void realmSet$home(String home) {
        this.home = home;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public String realmGet$maxDistance() {
        return maxDistance;
    }

    @Override
    public void realmSet$maxDistance(String maxDistance) {
        this.maxDistance = maxDistance;
    }

    /**
     * discount is a string here, as in Discount, so any numeric content in it must be parsed by
     * the caller.
     */
    @Override
    public String realmGet$discount() {
        return discount;
    }

    @Override
    public void realmSet$discount(String discount) {
        this.discount = discount;
    }

    @Override
    public String realmGet$costDescription() {
        return costDescription;
    }

    @Override
    public void realmSet$costDescription(String costDescription) {
        this.costDescription = costDescription;
    }


    @Override
    public int realmGet$padding() {
        return padding;
    }

    @Override
    public void realmSet$padding(int padding) {
        this.padding = padding;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$parking() {
        return parking;
    }

    @Override
    public void realmSet$parking(String parking) {
        this.parking = parking;
    }
}
