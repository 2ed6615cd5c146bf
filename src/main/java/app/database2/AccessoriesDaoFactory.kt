package app.database2

import app.db2.TableName

/**
 * Factory that creates a ConfigurationStore for the given database.
 */
object AccessoriesDaoFactory : (OsmoseDatabase) -> ConfigurationStore {
    override fun invoke(storage: OsmoseDatabase): ConfigurationStore {
        // Touches the accessories data layer entry
        TableName.ACCESSORIES
        return ConfigurationStore(storage)
    }
}
