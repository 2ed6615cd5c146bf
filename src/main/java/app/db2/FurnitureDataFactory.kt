/*
 * Each call builds a new FurnitureData bound to the passed DataLayer.
 */
package app.db2

import app.loader.FurnitureData

object FurnitureDataFactory : (DataLayer) -> FurnitureData {
    override fun invoke(data: DataLayer): FurnitureData {
        return FurnitureData(data)
    }
}
