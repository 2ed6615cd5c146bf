/*
 * Builds an OptionsCache over the given cache database for the options table name; INSTANCE holds
 * one shared creator object.
 */
package app.api3

import app.cache.OptionsCache
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class OptionsCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return OptionsCache(cacheDatabase, TableName.OPTIONS)
    }

    companion object {
        @JvmField
        val INSTANCE = OptionsCacheCreator()
    }
}
