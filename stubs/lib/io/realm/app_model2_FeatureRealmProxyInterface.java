// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.model2.Feature
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_model2_FeatureRealmProxyInterface {
    double realmGet$finalFee();
    double realmGet$fee();
    double realmGet$minimumFee();
    String realmGet$feature();
    int realmGet$featureId();
    String realmGet$minimumDistance();
    String realmGet$description();
    String realmGet$driverJob();
    String realmGet$home();
    String realmGet$background();
    String realmGet$tint();
    String realmGet$endColor();
    int realmGet$usedTint();
    double realmGet$maxDistance();
    String realmGet$startColor();
    String realmGet$angel();
    int realmGet$padding();
    String realmGet$icon();
    void realmSet$finalFee(double finalFee);
    void realmSet$fee(double fee);
    void realmSet$minimumFee(double minimumFee);
    void realmSet$icon(String icon);
    void realmSet$feature(String feature);
    void realmSet$featureId(int featureId);
    void realmSet$minimumDistance(String minimumDistance);
    void realmSet$description(String description);
    void realmSet$driverJob(String driverJob);
    void realmSet$home(String home);
    void realmSet$background(String background);
    void realmSet$tint(String tint);
    void realmSet$usedTint(int userdTint);
    void realmSet$maxDistance(double maxDistance);
    void realmSet$startColor(String startColor);
    void realmSet$endColor(String endColor);
    void realmSet$angel(String angel);
    void realmSet$padding(int padding);
    String realmGet$feeDescription();
    void realmSet$feeDescription(String feeDescription);
    String realmGet$discount();
    void realmSet$discount(String discount);
}
