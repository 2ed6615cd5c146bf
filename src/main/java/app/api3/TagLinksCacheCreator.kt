/*
 * A one-argument function whose every call returns a new schema object, typed only as Any.
 */
package app.api3

import app.cache.IndexedTableSchema
import kotlin.jvm.internal.Lambda

/**
 * Builds an IndexedTableSchema with argument 9; getCache caches the instance per endpoint type.
 */
class TagLinksCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return IndexedTableSchema(cacheDatabase, 9)
    }

    companion object {
        @JvmField
        val INSTANCE = TagLinksCacheCreator()
    }
}
