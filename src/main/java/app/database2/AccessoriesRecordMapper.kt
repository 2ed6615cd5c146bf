package app.database2

import app.db2.TableName

/**
 * Each call builds a new PreferencesTable over the given database.
 */
object AccessoriesRecordMapper : (OsmoseDatabase) -> PreferencesTable {
    override fun invoke(storage: OsmoseDatabase): PreferencesTable {
        TableName.ACCESSORIES
        return PreferencesTable(storage)
    }
}
