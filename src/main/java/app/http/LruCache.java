package app.http;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Least-recently-used cache that keeps values and recency in two maps; both must always hold the
 * same keys.
 */
public final class LruCache {
    public final int maxSize;
    public final LruMap orderMap;
    public final LinkedHashMap<Object, Object> values = new LinkedHashMap<>();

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

    public final Object get(Object key) {
        // This lookup is only for its side effect of marking the key as recently used in the
        // access-ordered map.
        this.orderMap.get(key);
        return this.values.get(key);
    }

    public final Object getOrPut(Object key, Function0 defaultValue) {
        // Checks containsKey rather than a null result, so a stored null counts as present and is
        // not recomputed.
        if (this.values.containsKey(key)) {
            return get(key);
        }
        Object value = defaultValue.invoke();
        put(key, value);
        return value;
    }

    public final void remove(Object key) {
        this.orderMap.remove(key);
        this.values.remove(key);
    }

    public final void put(Object key, Object value) {
        // The value goes in first so that an eviction triggered by the next put removes a
        // different, older key.
        this.values.put(key, value);
        this.orderMap.put(key, true);
    }
}
