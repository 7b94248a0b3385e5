// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm Java's io.realm.Realm. The real library ships only Android native code and cannot load on a
 * JVM, so this is a small in-memory object store, one per process (static): it keeps copies of the objects the app
 * copies in, hands back those stored (managed) objects from queries, and copies them out on copyFromRealm. Writes
 * need a transaction, as in Realm. Called members only.
 */
public class Realm {
    private static final Map<Class<?>, List<Object>> STORE = new LinkedHashMap<>();
    private static boolean initialized;
    private static boolean inTransaction;
    private static RealmConfiguration defaultConfiguration;
    private static java.io.File dataDir;

    private Realm() {
    }

    /**
     * Starts Realm for the process. The stored objects stay while the app's data folder is the same (as a file would
     * on a phone; a new data folder, as a new install has, starts empty); a write transaction an earlier run left
     * open is dropped, as it would be with the process that opened it.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        java.io.File dir = context.getFilesDir();
        if (dataDir != null && !dataDir.equals(dir)) STORE.clear();
        dataDir = dir;
        initialized = true;
        inTransaction = false;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public void beginTransaction() {
        synchronized (Realm.class) {
            // One flag serves the whole process, so a transaction begun on another thread makes
            // this throw, where Realm's beginTransaction blocks until that thread's transaction
            // ends.
            if (inTransaction) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            inTransaction = true;
        }
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            if (!inTransaction) {
                throw new IllegalStateException("Changes cannot be committed: not in a write transaction.");
            }
            inTransaction = false;
        }
    }

    public boolean isInTransaction() {
        synchronized (Realm.class) {
            return inTransaction;
        }
    }

    /** Stores a copy of the object and returns the stored one; an object already stored is returned as it is. */
    public <E extends RealmModel> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (Realm.class) {
            checkInTransaction();
            if (isManaged(object)) {
                return object;
            }
            // There is no primary key check, so an object with an equal key is stored again, where
            // Realm's copyToRealm throws on a duplicate primary key.
            E copy = copy(object);
            objects(object.getClass()).add(copy);
            // The stored object itself is returned, and its setters change the store even outside
            // a transaction, where Realm throws.
            return copy;
        }
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        if (objects == null) {
            return new ArrayList<>();
        }
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealm(object));
        }
        return stored;
    }

    /** An unmanaged copy of a stored object: changes to it do not reach the store. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        synchronized (Realm.class) {
            if (!isManaged(realmObject)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            return copy(realmObject);
        }
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (Realm.class) {
            checkInTransaction();
            STORE.remove(clazz);
        }
    }

    /** The store is shared by the whole process, so closing an instance keeps it as it is. */
    public void close() {
    }

    static synchronized void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized <E> List<E> stored(Class<E> clazz) {
        return new ArrayList<>((List<E>) objects(clazz));
    }

    static synchronized void deleteManaged(Object object) {
        checkInTransaction();
        List<Object> list = STORE.get(object.getClass());
        if (list != null) {
            for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
                if (it.next() == object) {
                    it.remove();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
    }

    private static List<Object> objects(Class<?> clazz) {
        List<Object> list = STORE.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            STORE.put(clazz, list);
        }
        return list;
    }

    private static boolean isManaged(Object object) {
        List<Object> list = STORE.get(object.getClass());
        if (list != null) {
            for (Object stored : list) {
                if (stored == object) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A field-by-field copy made through the model's no-argument constructor. */
    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }
}
