// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.order.MerchantItem
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_order_MerchantItemRealmProxyInterface {
    String realmGet$itemName();
    void realmSet$itemName(String itemName);
    String realmGet$itemCount();
    void realmSet$itemCount(String itemCount);
    String realmGet$totalPrice();
    void realmSet$totalPrice(String totalPrice);
}
