// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm Java's io.realm.RealmResults: the stored objects a query found (a snapshot taken when the
 * query ran), as a List the app can iterate and size, with deleteAllFromRealm().
 */
public class RealmResults<E> extends AbstractList<E> {
    private final List<E> objects;

    RealmResults(List<E> objects) {
        // A snapshot, unlike Realm's RealmResults, which update as the store changes.
        this.objects = new ArrayList<>(objects);
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes every object of these results from the store; true if there was any. */
    public boolean deleteAllFromRealm() {
        Realm.checkInTransaction();
        for (E object : objects) {
            Realm.deleteManaged(object);
        }
        boolean any = !objects.isEmpty();
        objects.clear();
        return any;
    }
}
