/*
 * Builds a StructureTable over the given cache database for the structures table name; INSTANCE
 * holds one shared creator object.
 */
package app.api3

import app.cache.StructureTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class StructuresCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return StructureTable(cacheDatabase, TableName.STRUCTURES);
    }

    companion object {
        @JvmField
        val INSTANCE = StructuresCacheCreator()
    }
}
