// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.order.ChatMessage
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_order_ChatMessageRealmProxyInterface {
    String realmGet$transactionId();
    void realmSet$transactionId(String transactionId);
    String realmGet$passengerId();
    void realmSet$passengerId(String passengerId);
    String realmGet$message();
    void realmSet$message(String message);
    String realmGet$level();
    void realmSet$level(String level);
    String realmGet$photo();
    void realmSet$photo(String photo);
    String realmGet$time();
    void realmSet$time(String time);
    String realmGet$date();
    void realmSet$date(String date);
    String realmGet$driverId();
    void realmSet$driverId(String driverId);
    String realmGet$passengerPhoto();
    void realmSet$passengerPhoto(String passengerPhoto);
    String realmGet$hasPhoto();
    void realmSet$hasPhoto(String photo);
    String realmGet$driverName();
    void realmSet$driverName(String name);
    String realmGet$chatPhoto();
    void realmSet$chatPhoto(String photo);
}
