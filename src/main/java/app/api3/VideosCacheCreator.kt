/*
 * A one-argument function typed to return Any; each call makes a new schema object.
 */
package app.api3

import app.cache.IndexedTableSchema
import kotlin.jvm.internal.Lambda

/**
 * Builds an IndexedTableSchema with argument 10; getCache caches the instance per endpoint type.
 */
class VideosCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return IndexedTableSchema(cacheDatabase, 10)
    }

    companion object {
        @JvmField
        val INSTANCE = VideosCacheCreator()
    }
}
