// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.model2.AppConfig
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_model2_AppConfigRealmProxyInterface {
    String realmGet$appName();
    String realmGet$slogan();
    String realmGet$appLogo();
    String realmGet$appWebsite();
    String realmGet$background();
    String realmGet$isOtp();
    String realmGet$duitkuStatus();
    String realmGet$serviceApp();
    String realmGet$apiKey();
    void realmSet$appName(String appName);
    void realmSet$slogan(String slogan);
    void realmSet$appLogo(String appLogo);
    void realmSet$appWebsite(String appWebsite);
    void realmSet$background(String background);
    void realmSet$isOtp(String isOtp);
    void realmSet$duitkuStatus(String duitkuStatus);
    void realmSet$serviceApp(String serviceApp);
    void realmSet$apiKey(String apiKey);
}
