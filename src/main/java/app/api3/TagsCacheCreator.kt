/*
 * A one-argument function typed to return Any; each call makes a new TagTable.
 */
package app.api3

import app.cache.TagTable
import kotlin.jvm.internal.Lambda

/**
 * Yields a TagTable bound to the given database; getCache casts the result to CacheTable.
 */
class TagsCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return TagTable(cacheDatabase)
    }

    companion object {
        @JvmField
        val INSTANCE = TagsCacheCreator()
    }
}
