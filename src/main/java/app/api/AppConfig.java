/*
 * Holds one server reply that Gson fills from JSON. It carries app texts and contact details, mode
 * and flag strings, a balance with its currency, and lists of ServiceFeature, Feature, News,
 * PromoSlide, Customer, Merchant2 and MerchantCategory entries. Each value comes back through a
 * plain getter with no conversion, so flags such as isotp or mode stay as the raw strings sent.
 * The class has no setters and no logic. Its state is whatever the last deserialization wrote.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Customer;
import app.model2.Feature;
import app.model2.MerchantCategory;
import app.model2.Merchant2;
import app.model2.News;
import app.model2.PromoSlide;
import app.model2.ServiceFeature;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("app_aboutus")
    @Expose
    private String appAboutus;
    @SerializedName("app_email")
    @Expose
    private String appEmail;
    @SerializedName("app_contact")
    @Expose
    private String appContact;
    @SerializedName("app_website")
    @Expose
    private String appWebsite;
    @SerializedName("duitku_status")
    @Expose
    private String duitkuStatus;
    @SerializedName("background")
    @Expose
    private String background;
    @SerializedName("apikey")
    @Expose
    private String apikey;
    @SerializedName("geokey")
    @Expose
    private String geokey;
    @SerializedName("appname")
    @Expose
    private String appname;
    @SerializedName("isotp")
    @Expose
    private String isotp;
    @SerializedName("digimode")
    @Expose
    private String digimode;
    @SerializedName("mode")
    @Expose
    private String mode;
    /**
     * Each list starts empty, and Gson builds this class through its implicit no-argument
     * constructor. A key missing from the JSON therefore leaves an empty list instead of null, but
     * an explicit JSON null still overwrites it with null.
     */
    @SerializedName("fitur")
    @Expose
    private List<ServiceFeature> fitur = new ArrayList<>();
    @SerializedName("allfitur")
    @Expose
    private List<Feature> allfitur = new ArrayList<>();
    @SerializedName("beritahome")
    @Expose
    private List<News> beritahome = new ArrayList<>();
    @SerializedName("slider")
    @Expose
    private List<PromoSlide> slider = new ArrayList<>();
    /**
     * The balance arrives and is returned as text, so any arithmetic on it needs parsing first. A
     * missing key leaves it null.
     */
    @SerializedName("saldo")
    @Expose
    private String saldo;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("data")
    @Expose
    private List<Customer> data = new ArrayList<>();
    /**
     * Both this list and merchantnearby hold Merchant2 but come from separate keys, so one never
     * feeds the other.
     */
    @SerializedName("merchantpromo")
    @Expose
    private List<Merchant2> merchantpromo = new ArrayList<>();
    @SerializedName("merchantnearby")
    @Expose
    private List<Merchant2> merchantnearby = new ArrayList<>();
    @SerializedName("kategorymerchanthome")
    @Expose
    private List<MerchantCategory> kategorymerchanthome = new ArrayList<>();

    /**
     * Getter and field names do not always match: getAboutUs returns the "app_aboutus" value.
     */
    public String getAboutUs() {
        return appAboutus;
    }

    public List<Feature> getAllfitur() {
        return allfitur;
    }

    public String getApikey() {
        return apikey;
    }

    public String getAppname() {
        return appname;
    }

    public String getBackground() {
        return background;
    }

    public List<News> getBeritahome() {
        return beritahome;
    }

    public String getCurrency() {
        return currency;
    }

    public List<Customer> getData() {
        return data;
    }

    public String getDigimode() {
        return digimode;
    }

    public String getAppEmail() {
        return appEmail;
    }

    public List<ServiceFeature> getFitur() {
        return fitur;
    }

    public String getGeokey() {
        return geokey;
    }

    public List<Merchant2> getMerchantpromo() {
        return merchantpromo;
    }

    public String getMessage() {
        return message;
    }

    public String getMode() {
        return mode;
    }

    public String getIsotp() {
        return isotp;
    }

    public String getAppContact() {
        return appContact;
    }

    public String getSaldo() {
        return saldo;
    }

    public List<PromoSlide> getSlider() {
        return slider;
    }

    public String getDuitkuStatus() {
        return duitkuStatus;
    }

    public String getAppWebsite() {
        return appWebsite;
    }
}
