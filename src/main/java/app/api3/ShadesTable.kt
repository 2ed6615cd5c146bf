/*
 * Each call returns a new ShadeTable under TableName.SHADES; the object keeps no state.
 */
package app.api3

import app.catalog3.ShadeTable
import app.db2.TableName

/**
 * Builds the shades table on the given cache database.
 */
object ShadesTable : (CacheDatabase) -> ShadeTable {
    override fun invoke(database: CacheDatabase) = ShadeTable(database, TableName.SHADES)
}
