/*
 * A stateless factory function: each call returns a new AccessoryZoneTable named TARGET_OVERRIDES
 * over the database.
 */
package app.api3

import app.accessory.AccessoryZoneTable
import app.db2.TableName

/**
 * Supplies the accessory zone table bound to the target overrides table name.
 */
object ZoneOverridesCacheCreator : (CacheDatabase) -> AccessoryZoneTable {
    override fun invoke(database: CacheDatabase) =
        AccessoryZoneTable(database, TableName.TARGET_OVERRIDES)
}
