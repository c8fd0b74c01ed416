/*
 * Builds small read-only lists, sets and maps. Zero or one element maps to the JDK's empty and
 * singleton collections. Larger inputs are copied into an ArraySet or ArrayMap when they have at
 * most 256 entries, otherwise into a HashSet or HashMap, and then wrapped as unmodifiable. Every
 * shown call to newSet and newMap passes ordered as false.
 */
package app.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

/**
 * Utilities for collections
 */
public final class CollectionUtils {

    @Deprecated
    public static <T> List<T> emptyList() {
        return java.util.Collections.emptyList();
    }

    @Deprecated
    public static <T> List<T> listOf(T... vararg){
        if (vararg.length == 0){
            return emptyList();
        }
         else if (vararg.length == 1){
             return singletonList(vararg[0]);
        }
        return Collections.unmodifiableList(Arrays.asList(vararg));
    }

    @Deprecated
    public static <T> List<T> singletonList(T singleItem) {
        return java.util.Collections.singletonList(singleItem);
    }

    @Deprecated
    public static <T> Set<T> setOf(T a, T b, T c) {
        Set<T> result = newSet(3, false);
        result.add(a);
        result.add(b);
        result.add(c);
        return Collections.unmodifiableSet(result);
    }

    @Deprecated
    public static <T> Set<T> setOfArray(T... ts) {
        // Sizes 0 to 4 are handled case by case, with size 3 delegating to setOf; from 5 up, all
        // elements are added at once. In every sized case, equal elements collapse into one.
        switch (ts.length) {
            case 0:
                return java.util.Collections.emptySet();
            case 1:
                return java.util.Collections.singleton(ts[0]);
            case 2: {
                Set<T> pair = newSet(2, false);
                pair.add(ts[0]);
                pair.add(ts[1]);
                return Collections.unmodifiableSet(pair);
            }
            case 3:
                return setOf(ts[0], ts[1], ts[2]);
            case 4: {
                Set<T> quad = newSet(4, false);
                quad.add(ts[0]);
                quad.add(ts[1]);
                quad.add(ts[2]);
                quad.add(ts[3]);
                return Collections.unmodifiableSet(quad);
            }
            default:
                Set<T> result = newSet(ts.length, false);
                java.util.Collections.addAll(result, ts);
                return Collections.unmodifiableSet(result);
        }
    }

    public static <K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3) {
        // As with mapOfArrays, a repeated key keeps the value given last.
        Map<K, V> result = newMap(3, false);
        result.put(k1, v1);
        result.put(k2, v2);
        result.put(k3, v3);
        return Collections.unmodifiableMap(result);
    }

    public static <K, V> Map<K, V> mapOfArrays(K[] keys, V[] values) {
        // Mismatched lengths are rejected before anything is built.
        if (keys.length != values.length) {
            throw new IllegalArgumentException("Key and values array lengths not equal: " +
                    + keys.length + " != " + values.length);
        }
        switch (keys.length) {
            case 0:
                return java.util.Collections.emptyMap();
            case 1:
                return java.util.Collections.singletonMap(keys[0], values[0]);
            default:
                Map<K, V> map = newMap(keys.length, false);
                // Later entries overwrite earlier equal keys: keys {a, a} with values {1, 2} give
                // the one-entry map {a=2}.
                for (int i = 0; i < keys.length; i++) {
                    map.put(keys[i], values[i]);
                }
                return java.util.Collections.unmodifiableMap(map);
        }
    }

    /**
     * Up to 256 elements (128 when ordered) use ArraySet sized to the count. Larger unordered sets use
     * load factor 1, so 300 elements get capacity 512 and never rehash.
     */
    private static <T> Set<T> newSet(int numElements, boolean ordered) {
        // With ordered true, sets above the cutoff use the default 0.75 load factor instead of 1.
        float loadFactor = !ordered ? 1f : 0.75f;
        if (numElements <= (!ordered ? 256 : 128)) {
            return new ArraySet<>(numElements);
        }
        return new HashSet<>(numElements, loadFactor);
    }

    private static <K, V> Map<K, V> newMap(int numElements, boolean ordered) {
        // Up to 256 entries use an ArrayMap; larger maps use a HashMap with load factor 1, so 300
        // entries get capacity 512 and never rehash.
        if (numElements <= 256) {
            return new ArrayMap<>(numElements);
        }
        return new HashMap<>(numElements, 1.0f);
    }

}
