package app.db2

import app.loader.StructureData

/**
 * Each call builds a new StructureData bound to the passed DataLayer.
 */
object StructureDataFactory : (DataLayer) -> StructureData {
    override fun invoke(data: DataLayer): StructureData {
        return StructureData(data)
    }
}
