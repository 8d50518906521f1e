package com.telnovo.partnersmodule.utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** A map that keeps its insertion order and is also read by position. */
public class IndexedMap<K, V> extends LinkedHashMap<K, V> {

    public K getKeyAt(int index) {
        return new ArrayList<>(keySet()).get(index);
    }

    public V getValue(K key) {
        return get(key);
    }

    public List<V> getValuesList() {
        return new ArrayList<>(values());
    }
}
