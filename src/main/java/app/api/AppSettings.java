/*
 * Receives a settings reply through Gson. It holds app name, logo, website, slogan, contact and
 * address strings, status flags such as maintenance, isotp and duitku_status, and a currency with
 * its display text. Getters hand back each string as received, so a flag absent from the JSON
 * reads as null rather than a default.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {

    @SerializedName("appwebsite")
    @Expose
    private String appwebsite;
    @SerializedName("appname")
    @Expose
    private String appname;
    @SerializedName("applogo")
    @Expose
    private String applogo;
    @SerializedName("slogan")
    @Expose
    private String slogan;
    @SerializedName("apikey")
    @Expose
    private String apikey;
    @SerializedName("isotp")
    @Expose
    private String isotp;
    @SerializedName("jasaapp")
    @Expose
    private String jasaapp;
    @SerializedName("background")
    @Expose
    private String background;
    @SerializedName("duitku_status")
    @Expose
    private String duitkuStatus;
    @SerializedName("maintenance")
    @Expose
    private String maintenance;
    /**
     * The element type is app.model2.AppConfig from the import, not the app.api.AppConfig in this
     * package. The list starts empty, so an absent "data" key yields no items.
     */
    @SerializedName("data")
    @Expose
    private List<AppConfig> data = new ArrayList<>();
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("currency_text")
    @Expose
    private String currencyText;
    @SerializedName("app_email")
    @Expose
    private String appEmail;
    /**
     * The field and getter say phone while the JSON key is "app_contact", and getAppPhone returns
     * that value.
     */
    @SerializedName("app_contact")
    @Expose
    private String appPhone;
    @SerializedName("app_address")
    @Expose
    private String appAddress;
    @SerializedName("app_aboutus")
    @Expose
    private String aboutUs;

    public String getApplogo() {
        return applogo;
    }

    public String getAppname() {
        return appname;
    }

    public String getAppwebsite() {
        return appwebsite;
    }

    public String getBackground() {
        return background;
    }

    public String getJasaapp() {
        return jasaapp;
    }

    /**
     * Returns the "maintenance" string untouched; no value is interpreted here.
     */
    public String getMaintenance() { return maintenance; }

    public String getApikey() {
        return apikey;
    }

    public String getIsotp() {
        return isotp;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getDuitkuStatus() {
        return duitkuStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyText() {
        return currencyText;
    }

    public String getAppEmail() {
        return appEmail;
    }

    public String getAppPhone() {
        return appPhone;
    }

    public String getAppAddress() {
        return appAddress;
    }

    public String getAboutUs() {
        return aboutUs;
    }
}
