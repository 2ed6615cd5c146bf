/*
 * Each call wraps the database in a new DalviRenTable under TableName.SHADE_TYPES; no state is
 * kept.
 */
package app.api3

import app.dalviren.DalviRenTable
import app.db2.TableName

/**
 * Builds the shade types table on the given cache database.
 */
object ShadeTypesTable : (CacheDatabase) -> DalviRenTable {
    override fun invoke(database: CacheDatabase) = DalviRenTable(database, TableName.SHADE_TYPES)
}
