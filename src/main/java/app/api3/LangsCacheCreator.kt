/*
 * Builds a LangTable over the given cache database for the langs table name; INSTANCE holds one
 * shared creator object.
 */
package app.api3

import app.cache.LangTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class LangsCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return LangTable(cacheDatabase, TableName.LANGS)
    }

    companion object {
        @JvmField
        val INSTANCE = LangsCacheCreator()
    }
}
