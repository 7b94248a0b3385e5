package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.m0_2;
import io.realm.v0_2;

import java.io.Serializable;

/**
 * Service feature with its pricing and display settings. JSON names are mapped through
 * SerializedName, and the short-named methods are the model interface's accessors.
 */
public class Feature extends m0_2 implements Serializable,v0_2 {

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
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("fitur")
    @Expose
    private String feature;
    @SerializedName("id_fitur")
    @Expose
    private int featureId;
    @SerializedName("jarak_minimum")
    @Expose
    private String minimumDistance;
    @SerializedName("keterangan")
    @Expose
    private String description;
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
    @SerializedName("usedtint")
    @Expose
    private int usedTint;
    @SerializedName("maks_distance")
    @Expose
    private double maxDistance;
    @SerializedName("startcolor")
    @Expose
    private String startColor;
    @SerializedName("endcolor")
    @Expose
    private String endColor;
    @SerializedName("angel")
    @Expose
    private String angel;
    @SerializedName("padding")
    @Expose
    private int padding;

    public Feature() {
        // A generated subclass instance runs its own setup at construction. A plain instance skips
        // it.
        if (this instanceof io.realm.internal.p_2) {
            ((io.realm.internal.p_2) this).j4();
        }
    }

    /**
     * Public getters go through the interface accessors rather than reading fields, so a generated
     * subclass can override where values come from.
     */
    public double getFee() {
        return f0();
    }

    public double getMinimumFee() {
        return m0();
    }

    public String getFeature() {
        return e();
    }

    public String getHome() {
        return M0();
    }

    public String getIcon() {
        return i();
    }

    public int getFeatureId() {
        return v0();
    }

    public String getDriverJob() {
        return h1();
    }

    public String getMinimumDistance() {
        return Y2();
    }

    public String getDescription() {
        return I();
    }

    public String getBackground() {
        return t();
    }

    public String getTint() {
        return h0();
    }

    public int getUsedTint() {
        return O0();
    }

    public String getStartColor() {
        return i0();
    }

    public String getEndColor() {
        return J0();
    }

    public String getAngel() {
        return u0();
    }

    public int getPadding() {
        return s0();
    }

    /**
     * The final fee and maximum distance have no public getter. Callers reach them only through
     * F() and o1().
     */
    @Override
    public double F() {
        return finalFee;
    }

    @Override
    public double f0() {
        return fee;
    }

    @Override
    public double m0() {
        return minimumFee;
    }

    @Override
    public String e() {
        return feature;
    }

    @Override
    public int v0() {
        return featureId;
    }

    @Override
    public String Y2() {
        return minimumDistance;
    }

    @Override
    public String I() {
        return description;
    }

    @Override
    public String h1() {
        return driverJob;
    }

    @Override
    public String M0() {
        return home;
    }

    @Override
    public String t() {
        return background;
    }

    @Override
    public String h0() {
        return tint;
    }

    @Override
    public String J0() {
        return endColor;
    }

    @Override
    public int O0() {
        return usedTint;
    }

    @Override
    public double o1() {
        return maxDistance;
    }

    @Override
    public String i0() {
        return startColor;
    }

    @Override
    public String u0() {
        return angel;
    }

    @Override
    public int s0() {
        return padding;
    }

    @Override
    public String i() {
        return icon;
    }

    @Override
    public void O1(double finalFee) {
        this.finalFee = finalFee;
    }

    @Override
    public void P0(double fee) {
        this.fee = fee;
    }

    @Override
    public void f1(double minimumFee) {
        this.minimumFee = minimumFee;
    }

    @Override
    public void j(String icon) {
        this.icon = icon;
    }

    @Override
    public void g(String feature) {
        this.feature = feature;
    }

    @Override
    public void V0(int featureId) {
        this.featureId = featureId;
    }

    @Override
    public void x4(String minimumDistance) {
        this.minimumDistance = minimumDistance;
    }

    @Override
    public void N(String description) {
        this.description = description;
    }

    @Override
    public void S1(String driverJob) {
        this.driverJob = driverJob;
    }

    @Override
    public void t0(String home) {
        this.home = home;
    }

    @Override
    public void D(String background) {
        this.background = background;
    }

    @Override
    public void D0(String tint) {
        this.tint = tint;
    }

    /**
     * Stores the value in usedTint, mapped from the JSON key "usedtint".
     */
    @Override
    public void y0(int userdTint) {
        this.usedTint = userdTint;
    }

    @Override
    public void r4(double maxDistance) {
        this.maxDistance = maxDistance;
    }

    @Override
    public void U0(String startColor) {
        this.startColor = startColor;
    }

    @Override
    public void B0(String endColor) {
        this.endColor = endColor;
    }

    @Override
    public void o0(String angel) {
        this.angel = angel;
    }

    @Override
    public void n0(int padding) {
        this.padding = padding;
    }


    @Override
    public String Y0() {
        return feeDescription;
    }

    @Override
    public void p0(String feeDescription) {
        this.feeDescription = feeDescription;
    }

    @Override
    public String U() {
        return discount;
    }

    @Override
    public void n(String discount) {
        this.discount = discount;
    }
}
