package app.database2

import app.db2.TableName

/**
 * Factory that creates an AnalyticsTable for the given database.
 */
object AccessoriesStorageFactory : (OsmoseDatabase) -> AnalyticsTable {
    override fun invoke(storage: OsmoseDatabase): AnalyticsTable {
        // Touches the accessories data layer entry
        TableName.ACCESSORIES
        return AnalyticsTable(storage)
    }
}
