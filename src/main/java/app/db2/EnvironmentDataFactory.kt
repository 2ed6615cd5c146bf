/*
 * Each call builds a new DressingThemeLinkData, imported as ZoneMapper, for the DataLayer.
 */
package app.db2

import cached.DressingThemeLinkData as ZoneMapper

object EnvironmentDataFactory : (DataLayer) -> ZoneMapper {
    override fun invoke(data: DataLayer): ZoneMapper {
        return ZoneMapper(data)
    }
}
