package com.brinolio.sieutocdo.racingengine.util;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Map from int keys to values. iterator() goes through the entries in the order their keys were
 * first put.
 */
public class IntMap<V> {

    /**
     * Keys keep the order of their first put, because put updates an existing entry in place.
     */
    private final LinkedHashMap<Integer, Entry<V>> entries = new LinkedHashMap<Integer, Entry<V>>();

    public static class Entry<V> {
        final int key;
        V value;

        Entry(int key, V value) {
            this.key = key;
            this.value = value;
        }

        public V getValue() {
            return value;
        }
    }

    /**
     * @return the value the key had before, or null
     */
    public V put(int key, V value) {
        // An existing Entry is updated in place, so anyone holding that Entry sees the new value.
        Entry<V> entry = entries.get(key);
        if (entry == null) {
            entries.put(key, new Entry<V>(key, value));
            return null;
        }
        V old = entry.value;
        entry.value = value;
        return old;
    }

    /**
     * @return null when the key is absent
     */
    public V get(int key) {
        Entry<V> entry = entries.get(key);
        // A key stored with a null value also gives null here; containsKey tells the two apart.
        return entry == null ? null : entry.value;
    }

    public boolean containsKey(int key) {
        return entries.containsKey(key);
    }

    public Iterator<Entry<V>> iterator() {
        // Putting a new key while iterating makes the iterator throw; updating an existing key
        // does not.
        return entries.values().iterator();
    }
}
