// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.model2.Discount
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_model2_DiscountRealmProxyInterface {
    String realmGet$discount();
    void realmSet$discount(String discount);
    Double realmGet$finalCost();
    void realmSet$finalCost(Double finalCost);
}
