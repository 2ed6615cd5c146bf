package app.api3

import app.dalviren.ProductTypeTable
import app.db2.TableName

/**
 * Builds the product types table on the given cache database.
 */
object ProductTypesTable : (CacheDatabase) -> ProductTypeTable {
    override fun invoke(database: CacheDatabase) = ProductTypeTable(database, TableName.PRODUCT_TYPES)
}
