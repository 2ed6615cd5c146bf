package keys;

import com.bumptech.glide.load.Key;

/**
 * Glide's cache key under the name the disk cache handlers use.
 */
public interface CacheKey extends Key {
}
