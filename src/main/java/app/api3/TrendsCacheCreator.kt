/*
 * A one-argument function typed to return Any; each call makes a new TrendCache.
 */
package app.api3

import app.cache.TrendCache
import kotlin.jvm.internal.Lambda

/**
 * Yields a TrendCache bound to the given database; getCache casts the result to CacheTable.
 */
class TrendsCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return TrendCache(cacheDatabase)
    }

    companion object {
        @JvmField
        val INSTANCE = TrendsCacheCreator()
    }
}
