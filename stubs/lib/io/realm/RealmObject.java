// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for Realm Java's io.realm.RealmObject, the base class of the app's stored models. Only the member the
 * app calls: deleteFromRealm(), which removes this stored (managed) object from the in-memory store of Realm.
 */
public abstract class RealmObject implements RealmModel {

    public final void deleteFromRealm() {
        Realm.deleteManaged(this);
    }
}
