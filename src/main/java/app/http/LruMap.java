/*
 * Tracks key recency for LruCache: the keys mirror those of the cache's values map, and evicting
 * one here also removes the matching value there.
 */
package app.http;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap<Object, Boolean> {
    public final LruCache cache;

    public LruMap(LruCache cache, int initialCapacity) {
        // true selects access order, so the get in LruCache.get moves a key to the youngest end.
        super(initialCapacity, 0.75f, true);
        this.cache = cache;
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (!(obj instanceof Boolean)) {
            return false;
        }
        return super.containsValue((Boolean) obj);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(value instanceof Boolean)) {
            return false;
        }
        return super.remove(key, (Boolean) value);
    }

    // evicting the eldest key also drops its value from the cache
    @Override
    public final boolean removeEldestEntry(Map.Entry<Object, Boolean> eldest) {
        boolean remove;
        // Example: with maxSize 3, the fourth distinct put makes the size 4, which is over 3, so
        // the eldest key goes.
        if (super.size() > LruCache.getMaxSize(this.cache)) {
            remove = true;
        } else {
            remove = false;
        }
        if (remove) {
            LruCache.getValues(this.cache).remove(eldest.getKey());
        }
        return remove;
    }
}
