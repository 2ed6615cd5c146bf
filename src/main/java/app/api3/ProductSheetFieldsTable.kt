/*
 * A factory function, not itself a table: each call returns a new ProductSheetFieldTable named
 * PRODUCT_SHEET_FIELDS.
 */
package app.api3

import app.cache.ProductSheetFieldTable
import app.db2.TableName

/**
 * Builds the product sheet fields table on the given cache database.
 */
object ProductSheetFieldsTable : (CacheDatabase) -> ProductSheetFieldTable {
    override fun invoke(database: CacheDatabase) = ProductSheetFieldTable(database, TableName.PRODUCT_SHEET_FIELDS)
}
