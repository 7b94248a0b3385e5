// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

import java.util.Date;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.order.RideOrder
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_order_RideOrderRealmProxyInterface {
    String realmGet$customerId();
    void realmSet$customerId(String customerId);
    String realmGet$driverId();
    void realmSet$driverId(String driverId);
    String realmGet$feature();
    void realmSet$feature(String feature);
    double realmGet$startLatitude();
    void realmSet$startLatitude(double startLatitude);
    double realmGet$startLongitude();
    void realmSet$startLongitude(double startLongitude);
    double realmGet$endLatitude();
    void realmSet$endLatitude(double endLatitude);
    double realmGet$endLongitude();
    void realmSet$endLongitude(double endLongitude);
    double realmGet$distance();
    void realmSet$distance(double distance);
    long realmGet$price();
    void realmSet$price(long price);
    Date realmGet$orderTime();
    void realmSet$orderTime(Date orderTime);
    Date realmGet$finishTime();
    void realmSet$finishTime(Date finishTime);
    String realmGet$originAddress();
    void realmSet$originAddress(String originAddress);
    String realmGet$destinationAddress();
    void realmSet$destinationAddress(String destinationAddress);
    String realmGet$promoCode();
    void realmSet$promoCode(String promoCode);
    String realmGet$promoCredit();
    void realmSet$promoCredit(String promoCredit);
    boolean realmGet$usesWallet();
    void realmSet$usesWallet(boolean usesWallet);
    String realmGet$commission();
    void realmSet$commission(String commission);
    String realmGet$rate();
    void realmSet$rate(String rate);
    int realmGet$status();
    void realmSet$status(int status);
    String realmGet$photo();
    void realmSet$photo(String photo);
    String realmGet$driverName();
    void realmSet$driverName(String name);
    String realmGet$senderName();
    void realmSet$senderName(String name);
    String realmGet$senderPhone();
    void realmSet$senderPhone(String phone);
    String realmGet$receiverName();
    void realmSet$receiverName(String name);
    String realmGet$itemName();
    void realmSet$itemName(String name);
    String realmGet$finalFee();
    void realmSet$finalFee(String finalFee);
    String realmGet$totalFee();
    void realmSet$totalFee(String totalFee);
    String realmGet$merchantName();
    void realmSet$merchantName(String name);
    String realmGet$icon();
    void realmSet$icon(String icon);
    String realmGet$transactionId();
    void realmSet$transactionId(String transactionId);
    String realmGet$orderFeature();
    void realmSet$orderFeature(String feature);
    String realmGet$estimatedTime();
    void realmSet$estimatedTime(String estimasiTime);
}
