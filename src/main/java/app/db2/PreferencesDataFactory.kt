package app.db2

import app.configuration.PreferencesData

/**
 * Each call builds a new PreferencesData bound to the passed DataLayer.
 */
object PreferencesDataFactory : (DataLayer) -> PreferencesData {
    override fun invoke(data: DataLayer): PreferencesData {
        return PreferencesData(data)
    }
}
