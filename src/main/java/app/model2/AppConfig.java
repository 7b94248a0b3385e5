package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.h2_2;
import io.realm.m0_2;

import java.io.Serializable;

/**
 * Application settings from the server, including the API key, app branding and feature switches.
 * Every switch is kept as a raw string.
 */
public class AppConfig extends m0_2 implements Serializable,h2_2 {

    @SerializedName("appname")
    @Expose
    private String appName;
    @SerializedName("slogan")
    @Expose
    private String slogan;
    @SerializedName("apikey")
    @Expose
    private String apiKey;
    @SerializedName("applogo")
    @Expose
    private String appLogo;
    @SerializedName("appwebsite")
    @Expose
    private String appWebsite;
    @SerializedName("background")
    @Expose
    private String background;
    @SerializedName("isotp")
    @Expose
    private String isOtp;

    @SerializedName("duitku_status")
    @Expose
    private String duitkuStatus;

    @SerializedName("jasaapp")
    @Expose
    private String serviceApp;

    public AppConfig() {
        // Same generated-subclass setup hook as the other model classes.
        if (this instanceof io.realm.internal.p_2) {
            ((io.realm.internal.p_2) this).j4();
        }
    }

    @Override
    public String n5() {
        return appName;
    }

    @Override
    public String b5() {
        return slogan;
    }

    @Override
    public String a5() {
        return appLogo;
    }

    @Override
    public String i6() {
        return appWebsite;
    }

    @Override
    public String t() {
        return background;
    }

    @Override
    public String X4() {
        return isOtp;
    }

    @Override
    public String t4() {
        return duitkuStatus;
    }

    @Override
    public String B1() {
        return serviceApp;
    }

    /**
     * Returns the API key delivered in the config JSON. There is no public getter for it.
     */
    @Override
    public String L3() {
        return apiKey;
    }

    @Override
    public void R3(String appName) {
        this.appName = appName;
    }

    @Override
    public void Z3(String slogan) {
        this.slogan = slogan;
    }

    @Override
    public void d4(String appLogo) {
        this.appLogo = appLogo;
    }

    @Override
    public void w5(String appWebsite) {
        this.appWebsite = appWebsite;
    }

    @Override
    public void D(String background) {
        this.background = background;
    }

    @Override
    public void O2(String isOtp) {
        this.isOtp = isOtp;
    }

    @Override
    public void P2(String duitkuStatus) {
        this.duitkuStatus = duitkuStatus;
    }

    @Override
    public void I4(String serviceApp) {
        this.serviceApp = serviceApp;
    }

    @Override
    public void H4(String apiKey) {
        this.apiKey = apiKey;
    }
}
