/*
 * Builds one Furniture from the cursor's current row through owner.createFurniture, with the
 * optional temp data and an empty map.
 */
package app.loader

import app.db2.RowCursor
import com.talrerel.osmose.core.model.objects.server.Furniture

class FurnitureRowMapper(
    val owner: FurnitureData,
    val data: Furniture.FurnitureTempData?
) :
    (RowCursor) -> Furniture {

    override fun invoke(input: RowCursor): Furniture {
        return owner.createFurniture(data, input, emptyMap<Any, Any>())
    }
}
