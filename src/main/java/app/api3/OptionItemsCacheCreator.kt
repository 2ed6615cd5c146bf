/*
 * Builds an OptionItemsTable over the given cache database for the option items table name;
 * INSTANCE holds one shared creator.
 */
package app.api3

import app.cache.OptionItemsTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class OptionItemsCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return OptionItemsTable(cacheDatabase, TableName.OPTION_ITEMS)
    }

    companion object {
        @JvmField
        val INSTANCE = OptionItemsCacheCreator()
    }
}
