/*
 * Adapts FurnitureData.createFurniture into a row-to-object function, reusing one temp holder and
 * passing the same cockpitLoader map on every call.
 */
package app.loader

import app.db2.RowCursor
import com.talrerel.osmose.core.model.objects.server.Furniture

internal class FurnitureRowMapper2(
    private val instance: FurnitureData,
    private val tmpFurn: Furniture.FurnitureTempData,
    private val cockpitLoader: MutableMap<Long, Furniture>
) : Function1<RowCursor, Any?> {
    override fun invoke(input: RowCursor): Any? {
        return instance.createFurniture(tmpFurn, input, cockpitLoader)
    }
}
