/*
 * Caps a HashMap at a fixed number of entries and evicts the key that was least recently inserted
 * or replaced once the cap is passed. A parallel queue records key order. Only put and remove
 * update both structures. Reads and the collection views go straight to the backing map and do not
 * reorder keys.
 */
package abbi.io.abbisdk;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class LruMap implements Map {

    private final Map map;
    private final int capacity;
    /**
     * Holds each key of the map once, with the oldest write at the head.
     */
    private Queue insertionOrder;

    /**
     * A capacity of at least 1 also means the key just put sits at the tail and is never the one
     * evicted.
     */
    public LruMap(int capacity) {
        if (capacity < 1) {
            throw new IllegalArgumentException("Capacity must be greater than 0");
        }
        this.insertionOrder = new LinkedList();
        this.map = new HashMap();
        this.capacity = capacity;
    }

    @Override
    public void clear() {
        map.clear();
        insertionOrder.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Set entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return map.equals(o);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Set keySet() {
        return map.keySet();
    }

    @Override
    public Object put(Object key, Object value) {
        Object response = map.put(key, value);
        // Removing first keeps one queue entry per key, so re-putting an existing key moves it to
        // the tail without growing the map. Example with capacity 2: put a, b, c gives size 3, so
        // a is polled and removed.
        insertionOrder.remove(key);
        insertionOrder.add(key);
        if (map.size() > capacity) {
            Object polled = insertionOrder.poll();
            map.remove(polled);
        }
        return response;
    }

    @Override
    public void putAll(Map map) {
        // Goes through put so the cap and the ordering apply to every copied entry.
        for (Object key : map.keySet()) {
            put(key, map.get(key));
        }
    }

    @Override
    public Object remove(Object key) {
        insertionOrder.remove(key);
        return map.remove(key);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public Collection values() {
        return map.values();
    }
}
