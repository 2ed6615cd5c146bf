/*
 * A factory function, not a table: each call returns a new ProductTypesCache named PRODUCT_TYPES.
 */
package app.api3

import app.dalviren.ProductTypesCache
import app.db2.TableName

/**
 * Builds the product types table on the given cache database.
 */
object ProductTypesTable : (CacheDatabase) -> ProductTypesCache {
    override fun invoke(database: CacheDatabase) = ProductTypesCache(database, TableName.PRODUCT_TYPES)
}
