// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for the model app.model2.News
 * (its accessors realmGet$<field>/realmSet$<field>); written from the model's own accessors.
 */
public interface app_model2_NewsRealmProxyInterface {
    void realmSet$content(String content);
    String realmGet$newsId();
    void realmSet$newsId(String newsId);
    String realmGet$photo();
    void realmSet$photo(String photo);
    String realmGet$title();
    void realmSet$title(String title);
    String realmGet$content();
    String realmGet$createdAt();
    void realmSet$createdAt(String createdAt);
    String realmGet$category();
    void realmSet$category(String category);
}
