/*
 * Each call returns a new CategoryTable on the database under TableName.CATEGORIES; no instance is
 * reused.
 */
package app.api3

import app.cache.CategoryTable
import app.db2.TableName

/**
 * Builds the categories table on the given cache database.
 */
object CategoriesTable : (CacheDatabase) -> CategoryTable {
    override fun invoke(database: CacheDatabase) = CategoryTable(database, TableName.CATEGORIES)
}
