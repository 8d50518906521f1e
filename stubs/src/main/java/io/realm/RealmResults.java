/*
 * Stand-in for Realm's (io.realm, not loadable on this JVM) query results: a list of the stored objects
 * that can be sorted by a field.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        // The objects are copied, so these results never change as the store does, unlike Realm's
        // live, auto-updating results.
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

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, final Sort sortOrder) {
        final Field field = RealmQuery.field(clazz, fieldName);
        List<E> sorted = new ArrayList<>(objects);
        sorted.sort((a, b) -> {
            Comparable va = (Comparable) RealmQuery.valueOf(a, field);
            Comparable vb = (Comparable) RealmQuery.valueOf(b, field);
            int order = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : va.compareTo(vb);
            return sortOrder == Sort.DESCENDING ? -order : order;
        });
        return new RealmResults<>(clazz, sorted);
    }
}
