// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.order.CartItem
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_order_CartItemRealmProxyInterface {
    int realmGet$itemId();
    void realmSet$itemId(int itemId);
    int realmGet$quantity();
    void realmSet$quantity(int quantity);
    long realmGet$totalPrice();
    void realmSet$totalPrice(long totalPrice);
    String realmGet$note();
    void realmSet$note(String note);
}
