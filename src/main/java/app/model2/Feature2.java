package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.l1_2;

import java.io.Serializable;

/**
 * Realm-persisted feature entry read by Gson; public getters and setters delegate to the l1_2
 * accessors.
 */
public class Feature2 extends RealmObject implements Serializable, l1_2 {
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

    @Expose
    @SerializedName("biaya")
    private String cost;

    /**
     * finalCost is a primitive long, while Discount holds the same "biaya_akhir" key as a Double,
     * so a fraction from the server cannot be kept here and a missing key leaves 0.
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
     * usedTint is an int flag kept next to the tint string; this class never looks at its value.
     */
    @Expose
    @SerializedName("usedtint")
    private int usedTint;

    @Expose
    @SerializedName("tint")
    private String tint;

    /**
     * Bound to the JSON key "angel" as spelled; renaming the annotation value would stop the angle
     * from being read.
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
     * Distances and costs are strings, so any range comparison needs parsing first.
     */
    @Expose
    @SerializedName("maks_distance")
    private String maxDistance;

    @Expose
    @SerializedName("jarak_minimum")
    private String minDistance;

    @Expose
    @SerializedName("padding")
    private int padding;

    /**
     * The id is an int taken from "id_fitur", unlike the string ids in the other models.
     */
    @Expose
    @SerializedName("id_fitur")
    private int id;

    /**
     * Getters are offered only for some fields; cost, finalCost, discount, description, city,
     * maxDistance, parking and minimumCost are read through the interface accessors alone.
     */
    public String getEndColor() { return J0(); }
    public String getName() { return e(); }
    public String getHome() { return M0(); }
    public int getId() { return v0(); }
    public String getDriverJob() { return h1(); }
    public String getIcon() { return i(); }
    public String getMinDistance() { return d5(); }
    public int getPadding() { return s0(); }
    public String getStartColor() { return i0(); }
    public String getTint() { return h0(); }
    public int getUsedTint() { return O0(); }
    public String getAngle() { return u0(); }
    public String getBackground() { return t(); }
    /**
     * Setters exist for most fields, but not for finalCost, discount or description; those are
     * written only via A4, n and N.
     */
    public void setAngle(String angle) { o0(angle); }
    public void setBackground(String background) { D(background); }
    public void setEndColor(String endColor) { B0(endColor); }
    public void setName(String name) { g(name); }
    public void setIcon(String icon) { j(icon); }
    public void setDriverJob(String driverJob) { S1(driverJob); }
    public void setCity(String city) { i2(city); }
    public void setMinDistance(String minDistance) { U3(minDistance); }
    public void setPadding(int padding) { n0(padding); }
    public void setMaxDistance(String maxDistance) { q6(maxDistance); }
    public void setStartColor(String startColor) { U0(startColor); }
    public void setTint(String tint) { D0(tint); }
    public void setUsedTint(int usedTint) { y0(usedTint); }
    public void setHome(String home) { t0(home); }
    public void setCostDescription(String costDescription) { p0(costDescription); }
    public void setParking(String parking) { n2(parking); }
    public void setMinimumCost(String minimumCost) { k3(minimumCost); }
    public void setCost(String cost) { D4(cost); }
    public void setId(int id) { V0(id); }

    /**
     * The interface methods below are plain field reads and writes with no validation.
     */
    @Override
    public String e() {
        return name;
    }

    @Override
    public void g(String name) {
        this.name = name;
    }

    @Override
    public String h1() {
        return driverJob;
    }

    @Override
    public void S1(String driverJob) {
        this.driverJob = driverJob;
    }

    @Override
    public String i() {
        return icon;
    }

    @Override
    public void j(String icon) {
        this.icon = icon;
    }

    @Override
    public String f0() {
        return cost;
    }

    @Override
    public void D4(String cost) {
        this.cost = cost;
    }

    @Override
    public long F() {
        return finalCost;
    }

    @Override
    public void A4(long finalCost) {
        this.finalCost = finalCost;
    }

    @Override
    public String d5() {
        return minDistance;
    }

    @Override
    public void U3(String minDistance) {
        this.minDistance = minDistance;
    }

    @Override
    public String m0() {
        return minimumCost;
    }

    @Override
    public void k3(String minimumCost) {
        this.minimumCost = minimumCost;
    }

    @Override
    public String h0() {
        return tint;
    }

    @Override
    public void D0(String tint) {
        this.tint = tint;
    }

    @Override
    public String u0() {
        return angle;
    }

    @Override
    public void o0(String angle) {
        this.angle = angle;
    }

    @Override
    public String J0() {
        return endColor;
    }

    /**
     * The parameter is named color, but it writes endColor.
     */
    @Override
    public void B0(String color) {
        this.endColor = color;
    }

    @Override
    public String i0() {
        return startColor;
    }

    @Override
    public void U0(String startColor) {
        this.startColor = startColor;
    }

    @Override
    public String I() {
        return description;
    }

    @Override
    public void N(String description) {
        this.description = description;
    }

    @Override
    public String t() {
        return background;
    }

    @Override
    public void D(String background) {
        this.background = background;
    }

    @Override
    public int O0() {
        return usedTint;
    }

    @Override
    public void y0(int usedTint) {
        this.usedTint = usedTint;
    }

    @Override
    public String M0() {
        return home;
    }

    @Override
    public void t0(String home) {
        this.home = home;
    }

    @Override
    public String G1() {
        return city;
    }

    @Override
    public void i2(String city) {
        this.city = city;
    }

    @Override
    public String o1() {
        return maxDistance;
    }

    @Override
    public void q6(String maxDistance) {
        this.maxDistance = maxDistance;
    }

    @Override
    public String U() {
        return discount;
    }

    @Override
    public void n(String discount) {
        this.discount = discount;
    }

    @Override
    public String Y0() {
        return costDescription;
    }

    @Override
    public void p0(String costDescription) {
        this.costDescription = costDescription;
    }


    @Override
    public int s0() {
        return padding;
    }

    @Override
    public void n0(int padding) {
        this.padding = padding;
    }

    @Override
    public int v0() {
        return id;
    }

    @Override
    public void V0(int id) {
        this.id = id;
    }

    @Override
    public String X1() {
        return parking;
    }

    @Override
    public void n2(String parking) {
        this.parking = parking;
    }
}
