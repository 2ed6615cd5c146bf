/*
 * Maps each database row to a furniture through the owner's createFurniture, reusing one temp-data
 * object and passing an empty map.
 */
package app.loader

import app.db2.RowCursor
import com.talrerel.osmose.core.model.objects.server.Furniture

class FurnitureCursorMapper(
    private val owner: FurnitureData,
    private val furnitureData:
    Furniture.FurnitureTempData
) :
    (RowCursor) -> Any {
    override fun invoke(it: RowCursor) = owner.createFurniture(furnitureData, it, emptyMap<Any, Any>())
}
