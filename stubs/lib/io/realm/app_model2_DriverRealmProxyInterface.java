// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

import java.util.Date;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.model2.Driver
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_model2_DriverRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$phoneNumber();
    void realmSet$phoneNumber(String phoneNumber);
    String realmGet$photo();
    void realmSet$photo(String photo);
    float realmGet$rating();
    void realmSet$rating(float rating);
    double realmGet$latitude();
    void realmSet$latitude(double latitude);
    double realmGet$longitude();
    void realmSet$longitude(double longitude);
    String realmGet$bearing();
    void realmSet$bearing(String bearing);
    String realmGet$distance();
    void realmSet$distance(String distance);
    String realmGet$regId();
    void realmSet$regId(String regId);
    String realmGet$plateNumber();
    void realmSet$plateNumber(String plateNumber);
    String realmGet$driverJob();
    void realmSet$driverJob(String driverJob);
    String realmGet$color();
    void realmSet$color(String color);
    String realmGet$brand();
    void realmSet$brand(String brand);
    String realmGet$status();
    void realmSet$status(String status);
    String realmGet$vehicleType();
    void realmSet$vehicleType(String vehicleType);
    String realmGet$gender();
    void realmSet$gender(String gender);
    Date realmGet$updatedAt();
    void realmSet$updatedAt(Date updatedAt);
}
