/*
 * Holds what the cache providers are built from: the context, a bandwidth meter as transfer
 * listener, and two size limits. These are exposed both as static accessors taking the factory and
 * as instance methods. The cache and the cache data source are held in lazy values, and each
 * provider receives this factory in its constructor.
 */
package app.videoplayer;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import checks.Checks;

import app.lazy2.LazyValue;

/**
 * Supplies cache-backed data sources; the cache is built lazily on first use and then reused, while
 * every request gets its own data source.
 */
public final class VideoCacheFactory implements DataSource.Factory {
    public final LazyValue cache;
    public final LazyValue cacheDataSource;
    public final Context context;
    public boolean initialized;
    public final long maxCacheBytes;
    public final long maxFileBytes;
    public final TransferListener transferListener;

    public VideoCacheFactory(Context context, DefaultBandwidthMeter transferListener) {
        this.context = context;
        this.transferListener = transferListener;
        // 100 × 1024 × 1024 = 104,857,600 bytes (100 MiB) for the whole cache.
        this.maxCacheBytes = 100L * 1024L * 1024L;
        // The per-file limit is the same 104,857,600 bytes.
        this.maxFileBytes = (long) 100 * 1024L * 1024L;
        this.cache = Checks.lazy(new SimpleCacheProvider(VideoCacheFactory.this));
        this.cacheDataSource = Checks.lazy(new CacheDataSourceProvider(VideoCacheFactory.this));
    }

    public static final TransferListener getTransferListener(VideoCacheFactory factory) {
        return factory.transferListener;
    }

    public static final SimpleCache getCache(VideoCacheFactory factory) {
        return (SimpleCache) factory.cache.getValue();
    }

    public static final Context getContext(VideoCacheFactory factory) {
        return factory.context;
    }

    public static final long getMaxFileBytes(VideoCacheFactory factory) {
        return factory.maxFileBytes;
    }

    public static final long getMaxCacheBytes(VideoCacheFactory factory) {
        return factory.maxCacheBytes;
    }

    public static final void setInitialized(VideoCacheFactory factory, boolean initialized) {
        factory.initialized = initialized;
    }

    public final Context context() {
        return context;
    }

    /**
     * Instance form of getCache; the first call, through either form, creates the cache.
     */
    public final SimpleCache cache() {
        return getCache(this);
    }

    public final TransferListener transferListener() {
        return transferListener;
    }

    public final long maxCacheBytes() {
        return maxCacheBytes;
    }

    /** The cache sink's fragment size: the per-file figure. */
    public final long cacheFragmentSize() {
        return maxFileBytes;
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Every call returns a freshly built CacheDataSource instance.
     */
    @Override
    public final DataSource createDataSource() {
        return new CacheDataSourceProvider(this).invoke();
    }
}
