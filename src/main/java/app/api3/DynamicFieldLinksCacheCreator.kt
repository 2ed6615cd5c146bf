/*
 * Builds a DynamicFieldLinkCache over the given cache database for the dynamic field links table
 * name, returned as Any; INSTANCE holds one shared creator.
 */
package app.api3

import app.cache.DynamicFieldLinkCache
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class DynamicFieldLinksCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return DynamicFieldLinkCache(
            cacheDatabase,
            TableName.DYNAMIC_FIELD_LINKS
        )
    }

    companion object {
        @JvmField
        val INSTANCE = DynamicFieldLinksCacheCreator()
    }
}
