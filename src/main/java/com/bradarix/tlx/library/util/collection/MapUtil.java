/*
 * Null-tolerant map size and emptiness checks, plus value lookups that follow the map's entry
 * order.
 */
package com.bradarix.tlx.library.util.collection;

import java.util.ArrayList;
import java.util.Map;

public class MapUtil {
    /**
     * 避免空指针异常
     */
    public static int size(Map map) {
        return map == null ? 0 : map.size();
    }

    /**
     * 避免空指针异常
     */
    public static boolean isEmpty(Map map) {
        return size(map) == 0;
    }

    /**
     * The map must not be null; the result is null when the map is empty or every value is null.
     */
    public static <K, V> V firstNonNullValue(Map<K, V> map) {
        V res = null;
        for (Map.Entry<K, V> kvEntry : map.entrySet()) {
            res = kvEntry.getValue();
            if (res != null) {
                break;
            }
        }
        return res;
    }

    public static <K, V> ArrayList<K> keysOf(Map<K, V> map, V value) {
        ArrayList<K> keys = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<K, V> kvEntry : map.entrySet()) {
                // Null-aware equality, so a null value collects the keys mapped to null; a null
                // map gives an empty list.
                if (kvEntry.getValue() == null ? value == null : kvEntry.getValue().equals(value)) {
                    keys.add(kvEntry.getKey());
                }
            }
        }
        return keys;
    }
}
