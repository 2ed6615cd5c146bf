package app.http;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Least-recently-used cache that keeps values and recency in two maps; both must always hold the
 * same keys.
 */
public final class LruCache<K, V> {
    public final int maxSize;
    public final LruMap orderMap;
    public final LinkedHashMap<K, V> values = new LinkedHashMap<>();

    public LruCache(int maxSize2) {
        this.maxSize = maxSize2;
        this.orderMap = new LruMap(this, this.maxSize);
    }

    public static final Map getValues(LruCache cache) {
        return cache.values;
    }

    public static final int getMaxSize(LruCache cache) {
        return cache.maxSize;
    }

    public final void clear() {
        this.orderMap.clear();
        this.values.clear();
    }

    public final V get(K key) {
        // This lookup is only for its side effect of marking the key as recently used in the
        // access-ordered map.
        this.orderMap.get(key);
        return this.values.get(key);
    }

    public final V getOrPut(K key, Function0<? extends V> defaultValue) {
        // Checks containsKey rather than a null result, so a stored null counts as present and is
        // not recomputed.
        if (this.values.containsKey(key)) {
            return get(key);
        }
        V value = defaultValue.invoke();
        put(key, value);
        return value;
    }

    /** The cached value, loaded and kept when the key is missing (as getOrPut). */
    public final V getOrLoad(K key, Function0<? extends V> loader) {
        return getOrPut(key, loader);
    }

    /** The cached value, computed by the loader and kept when the key is missing. */
    public final V get(K key, Function0<? extends V> loader) {
        return getOrPut(key, loader);
    }

    /** The cached value, or null when the key is missing (as get). */
    public final V find(K key) {
        return get(key);
    }

    /** As put; Kotlin callers write cache[key] = value. */
    public final void set(K key, V value) {
        put(key, value);
    }

    /** As remove: the next read loads the value again. */
    public final void invalidate(K key) {
        remove(key);
    }

    public final void remove(K key) {
        this.orderMap.remove(key);
        this.values.remove(key);
    }

    public final void put(K key, V value) {
        // The value goes in first so that an eviction triggered by the next put removes a
        // different, older key.
        this.values.put(key, value);
        this.orderMap.put(key, true);
    }
}
