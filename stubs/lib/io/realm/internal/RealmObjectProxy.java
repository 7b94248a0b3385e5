// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm.internal;

/**
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of the subclasses Realm generates for
 * managed objects. The in-memory store keeps the app's own model classes, so nothing implements it here; the models'
 * constructors only test for it.
 */
public interface RealmObjectProxy {
    /**
     * Realm's RealmObjectProxy also declares realmGet$proxyState(); this stub declares only
     * realm$injectObjectContext().
     */
    void realm$injectObjectContext();
}
