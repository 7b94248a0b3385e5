/*
 * Holds app-wide settings that Gson reads from JSON and Realm stores: name, slogan, logo, website,
 * background, an API key and several status strings. The class has no getX methods, so every value
 * is read and written through the realmGet$/realmSet$ pairs of the Realm proxy interface. On a
 * managed object, Realm's generated subclass overrides these pairs to use the database; on a plain
 * instance they read and write the fields directly.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.app_model2_AppConfigRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

public class AppConfig extends RealmObject implements Serializable,app_model2_AppConfigRealmProxyInterface {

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
    /**
     * Kept as a string rather than a boolean, so the server's text value is stored as given and
     * callers must interpret it.
     */
    @SerializedName("isotp")
    @Expose
    private String isOtp;

    @SerializedName("duitku_status")
    @Expose
    private String duitkuStatus;

    @SerializedName("jasaapp")
    @Expose
    private String serviceApp;

    /**
     * For a plain new object the instanceof test is false and nothing runs; only Realm's generated
     * proxy subclass passes it and binds its object context.
     */
    public AppConfig() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$appName() {
        return appName;
    }

    @Override
    public String realmGet$slogan() {
        return slogan;
    }

    @Override
    public String realmGet$appLogo() {
        return appLogo;
    }

    @Override
    public String realmGet$appWebsite() {
        return appWebsite;
    }

    @Override
    public String realmGet$background() {
        return background;
    }

    @Override
    public String realmGet$isOtp() {
        return isOtp;
    }

    @Override
    public String realmGet$duitkuStatus() {
        return duitkuStatus;
    }

    @Override
    public String realmGet$serviceApp() {
        return serviceApp;
    }

    @Override
    public String realmGet$apiKey() {
        return apiKey;
    }

    @Override
    public void realmSet$appName(String appName) {
        this.appName = appName;
    }

    @Override
    public void realmSet$slogan(String slogan) {
        this.slogan = slogan;
    }

    @Override
    public void realmSet$appLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    @Override
    public void realmSet$appWebsite(String appWebsite) {
        this.appWebsite = appWebsite;
    }

    @Override
    public void realmSet$background(String background) {
        this.background = background;
    }

    @Override
    public void realmSet$isOtp(String isOtp) {
        this.isOtp = isOtp;
    }

    @Override
    public void realmSet$duitkuStatus(String duitkuStatus) {
        this.duitkuStatus = duitkuStatus;
    }

    @Override
    public void realmSet$serviceApp(String serviceApp) {
        this.serviceApp = serviceApp;
    }

    @Override
    public void realmSet$apiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
