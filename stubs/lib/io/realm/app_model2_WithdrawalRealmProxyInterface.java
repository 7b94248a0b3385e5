// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.model2.Withdrawal
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_model2_WithdrawalRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$time();
    void realmSet$time(String time);
    String realmGet$bankName();
    void realmSet$bankName(String bankName);
    String realmGet$status();
    void realmSet$status(String status);
    String realmGet$type();
    void realmSet$type(String type);
    String realmGet$ownerName();
    void realmSet$ownerName(String ownerName);
    String realmGet$amount();
    void realmSet$amount(String amount);
}
