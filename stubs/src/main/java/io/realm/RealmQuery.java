/*
 * Stand-in for Realm's (io.realm, not loadable on this JVM) query over the stored objects of one class:
 * max of a field, all objects, all objects sorted by a field. Fields are looked up by name on the model
 * class; an unknown name throws as in Realm.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<E> objects;

    RealmQuery(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        this.objects = objects;
    }

    /** The largest value of a numeric field, or null when there are no objects. */
    public Number max(String fieldName) {
        Field field = field(clazz, fieldName);
        Number max = null;
        for (E object : objects) {
            Object value = valueOf(object, field);
            if (!(value instanceof Number)) {
                if (value == null) continue;
                throw new IllegalArgumentException("Field '" + fieldName + "' is not a number");
            }
            Number number = (Number) value;
            if (max == null || Double.compare(number.doubleValue(), max.doubleValue()) > 0) {
                max = number;
            }
        }
        return max;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, objects);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAll().sort(fieldName, sortOrder);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public long count() {
        return objects.size();
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
    }

    static Object valueOf(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
