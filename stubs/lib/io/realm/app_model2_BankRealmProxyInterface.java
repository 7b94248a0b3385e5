// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.model2.Bank
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_model2_BankRealmProxyInterface {
    void realmSet$bankId(String bankId);
    String realmGet$bankId();
    void realmSet$bankName(String bankName);
    String realmGet$bankName();
    void realmSet$bankImage(String bankImage);
    String realmGet$bankImage();
    void realmSet$accountNumber(String accountNumber);
    String realmGet$accountNumber();
}
