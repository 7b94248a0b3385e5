// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.model2.Customer
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_model2_CustomerRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$fullName();
    void realmSet$fullName(String fullName);
    String realmGet$email();
    void realmSet$email(String email);
    String realmGet$phoneNumber();
    void realmSet$phoneNumber(String phoneNumber);
    String realmGet$password();
    void realmSet$password(String password);
    String realmGet$address();
    void realmSet$address(String address);
    String realmGet$createdOn();
    void realmSet$createdOn(String createdOn);
    String realmGet$birthDate();
    void realmSet$birthDate(String birthDate);
    String realmGet$status();
    void realmSet$status(String status);
    String realmGet$countryCode();
    void realmSet$countryCode(String countryCode);
    String realmGet$customerPhoto();
    void realmSet$customerPhoto(String customerPhoto);
    String realmGet$token();
    void realmSet$token(String token);
    String realmGet$rating();
    void realmSet$rating(String rating);
    String realmGet$phone();
    void realmSet$phone(String phone);
    int realmGet$topup();
    void realmSet$topup(int topup);
    String realmGet$noReference();
    void realmSet$noReference(String noReference);
    String realmGet$referral();
    void realmSet$referral(String referral);
    double realmGet$balance();
    void realmSet$balance(double balance);
}
