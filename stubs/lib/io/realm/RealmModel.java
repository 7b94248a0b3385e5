// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for Realm Java's io.realm.RealmModel (the marker of classes Realm stores). Realm itself ships only
 * Android native code and cannot load on a JVM; see Realm for the in-memory store that replaces it.
 */
public interface RealmModel {
}
