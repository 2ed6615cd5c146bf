package app.db2

import app.loader.VersionData

/**
 * Each call builds a new VersionData bound to the passed DataLayer.
 */
object VersionDataFactory : (DataLayer) -> VersionData {
    override fun invoke(data: DataLayer): VersionData {
        return VersionData(data)
    }
}
