// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm Java's io.realm.RealmQuery: equalTo on a model's Java field (read by reflection),
 * findFirst() and findAll() over the in-memory store of Realm.
 */
public class RealmQuery<E> {
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqual(fieldName, value);
    }

    private RealmQuery<E> addEqual(String fieldName, Object value) {
        findField(clazz, fieldName);
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    /** The first stored object that matches, or null. */
    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Built from the objects stored at this call, so later writes do not reach these results,
     * unlike Realm, whose findAll results update live.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (E object : Realm.stored(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return found;
    }

    private boolean matches(Object object) {
        for (int i = 0; i < fields.size(); i++) {
            Field field = findField(clazz, fields.get(i));
            Object stored;
            try {
                stored = field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (!same(fields.get(i), stored, values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(String fieldName, Object stored, Object value) {
        if (stored == null || value == null) {
            return stored == value;
        }
        if (stored instanceof Number && value instanceof Number) {
            if (stored instanceof Double || stored instanceof Float) {
                return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
            }
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        // A type mismatch shows only here, for a stored non-null value, so a query over no objects
        // or only nulls passes; Realm checks the type in equalTo.
        if (stored.getClass() != value.getClass()) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + stored.getClass().getSimpleName() + ", expected " + value.getClass().getSimpleName() + ".");
        }
        return stored.equals(value);
    }

    static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }
}
