/*
 * Builds a cached media data source from an HTTP source that carries the app's user agent. That
 * source is wrapped in a default source that also serves non-HTTP URIs, and both report to the
 * factory's transfer listener. Reads then go through the factory's cache, which stores fetched
 * data in fragments of the configured size.
 */
package app.videoplayer

import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import com.talrerel.osmose.android.duvivier.R

internal class CacheDataSourceProvider(private val factory: VideoCacheFactory) : () -> CacheDataSource {
    override fun invoke(): CacheDataSource = DefaultHttpDataSource.Factory()
        .setUserAgent(
            Util.getUserAgent(
                factory.context(),
                factory.context().getString(R.string.app_name)
            )
        )
        .setTransferListener(factory.transferListener())
        .let { httpDataSourceFactory ->
            DefaultDataSource.Factory(factory.context(), httpDataSourceFactory)
                .setTransferListener(factory.transferListener())
        }
        .run { createDataSource() }
        .run { CacheDataSource(factory.cache(), this, FileDataSource(), CacheDataSink(factory.cache(), factory.cacheFragmentSize()), CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null) }
}
