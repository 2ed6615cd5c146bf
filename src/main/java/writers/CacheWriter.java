package writers;

import com.bumptech.glide.load.engine.cache.DiskCache;

/**
 * Glide's disk cache writer under the name the disk cache handlers use.
 */
public interface CacheWriter extends DiskCache.Writer {
}
