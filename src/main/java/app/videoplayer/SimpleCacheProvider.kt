/*
 * Creates the media disk cache in a media folder under the app cache directory. It evicts least
 * recently used content beyond the factory's byte limit and keeps its index in a standalone
 * database.
 */
package app.videoplayer

import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

internal class SimpleCacheProvider(private val factory: VideoCacheFactory) : () -> SimpleCache {
    override fun invoke(): SimpleCache = LeastRecentlyUsedCacheEvictor(
        factory.maxCacheBytes()
    ).also { factory.setInitialized(true) }.let { cacheEvictor ->
        SimpleCache(File(factory.context().cacheDir, "media"), cacheEvictor, StandaloneDatabaseProvider(factory.context()))
    }
}
