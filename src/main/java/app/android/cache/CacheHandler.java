/*
 * Implementations answer lookups by key and are handed the key and its writer when a load fails.
 */
package app.android.cache;

import java.io.File;

import keys.CacheKey;
import writers.CacheWriter;

/**
 * A disk cache: the file stored for a key (null when none), and the writer of a key that failed
 * to load.
 */
public interface CacheHandler {
    File getCacheFile(CacheKey key);

    void onLoadFailed(CacheKey key, CacheWriter writer);
}
