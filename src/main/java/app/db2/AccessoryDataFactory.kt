/*
 * Each call builds a new FurnitureDynamicFieldMapper over the passed DataLayer, keeping nothing.
 */
package app.db2

import app.loader.FurnitureDynamicFieldMapper

object AccessoryDataFactory : (DataLayer) -> FurnitureDynamicFieldMapper {
    override fun invoke(data: DataLayer): FurnitureDynamicFieldMapper {
        return FurnitureDynamicFieldMapper(data)
    }
}
