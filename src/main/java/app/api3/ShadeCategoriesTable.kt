/*
 * A factory function, not a table: each call returns a new ShadeCategoryTable named
 * SHADE_CATEGORIES.
 */
package app.api3

import app.cache.category.ShadeCategoryTable
import app.db2.TableName

/**
 * Builds the shade categories table on the given cache database.
 */
object ShadeCategoriesTable : (CacheDatabase) -> ShadeCategoryTable {
    override fun invoke(database: CacheDatabase) = ShadeCategoryTable(database, TableName.SHADE_CATEGORIES)
}
