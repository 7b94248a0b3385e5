// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

import java.util.Date;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.model2.Order
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_model2_OrderRealmProxyInterface {
    void realmSet$id(String id);
    String realmGet$id();
    void realmSet$customerId(String customerId);
    String realmGet$customerId();
    void realmSet$driverId(String driverId);
    String realmGet$driverId();
    void realmSet$driverName(String driverName);
    String realmGet$driverName();
    void realmSet$orderFeature(String orderFeature);
    String realmGet$orderFeature();
    void realmSet$originAddress(String originAddress);
    String realmGet$originAddress();
    void realmSet$destinationAddress(String destinationAddress);
    String realmGet$destinationAddress();
    void realmSet$startLatitude(double startLatitude);
    double realmGet$startLatitude();
    void realmSet$startLongitude(double startLongitude);
    double realmGet$startLongitude();
    void realmSet$endLatitude(double endLatitude);
    double realmGet$endLatitude();
    void realmSet$endLongitude(double endLongitude);
    double realmGet$endLongitude();
    void realmSet$transactionId(String transactionId);
    String realmGet$transactionId();
    void realmSet$useWallet(boolean useWallet);
    boolean realmGet$useWallet();
    void realmSet$totalFee(String totalFee);
    String realmGet$totalFee();
    void realmSet$finalFee(String finalFee);
    String realmGet$finalFee();
    void realmSet$transactionStatus(String transactionStatus);
    String realmGet$transactionStatus();
    void realmSet$status(int status);
    int realmGet$status();
    void realmSet$promoCode(String promoCode);
    String realmGet$promoCode();
    void realmSet$promoCredit(String promoCredit);
    String realmGet$promoCredit();
    void realmSet$date(String date);
    String realmGet$date();
    void realmSet$orderTime(Date orderTime);
    Date realmGet$orderTime();
    void realmSet$finishTime(Date finishTime);
    Date realmGet$finishTime();
    void realmSet$price(long price);
    long realmGet$price();
    void realmSet$distance(double distance);
    double realmGet$distance();
    void realmSet$rate(String rate);
    String realmGet$rate();
    void realmSet$photo(String photo);
    String realmGet$photo();
    String realmGet$icon();
    void realmSet$icon(String icon);
    String realmGet$feature();
    void realmSet$feature(String feature);
}
