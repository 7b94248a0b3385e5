// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.model2.Feature2
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_model2_Feature2RealmProxyInterface {
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$driverJob();
    void realmSet$driverJob(String driverJob);
    String realmGet$icon();
    void realmSet$icon(String icon);
    String realmGet$cost();
    void realmSet$cost(String cost);
    long realmGet$finalCost();
    void realmSet$finalCost(long finalCost);
    String realmGet$minDistance();
    void realmSet$minDistance(String minDistance);
    String realmGet$minimumCost();
    void realmSet$minimumCost(String minimumCost);
    String realmGet$tint();
    void realmSet$tint(String tint);
    String realmGet$angle();
    void realmSet$angle(String angle);
    String realmGet$endColor();
    void realmSet$endColor(String color);
    String realmGet$startColor();
    void realmSet$startColor(String startColor);
    String realmGet$description();
    void realmSet$description(String description);
    String realmGet$background();
    void realmSet$background(String background);
    int realmGet$usedTint();
    void realmSet$usedTint(int usedTint);
    String realmGet$home();
    void realmSet$home(String home);
    String realmGet$city();
    void realmSet$city(String city);
    String realmGet$maxDistance();
    void realmSet$maxDistance(String maxDistance);
    String realmGet$discount();
    void realmSet$discount(String discount);
    String realmGet$costDescription();
    void realmSet$costDescription(String costDescription);
    int realmGet$padding();
    void realmSet$padding(int padding);
    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$parking();
    void realmSet$parking(String parking);
}
