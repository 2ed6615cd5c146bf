/*
 * Each call returns a new CatalogTable on the database under TableName.CATALOGS.
 */
package app.api3

import app.cache.CatalogTable
import app.db2.TableName

/**
 * Builds the catalogs table on the given cache database.
 */
object CatalogsTable : (CacheDatabase) -> CatalogTable {
    override fun invoke(database: CacheDatabase) = CatalogTable(database, TableName.CATALOGS)
}
