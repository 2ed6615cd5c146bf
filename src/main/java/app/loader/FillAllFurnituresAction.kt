/*
 * Adapts a furniture-list callback so that each call fills all details of that list through the
 * target FurnitureData.
 */
package app.loader

import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.objects.server.Furniture

class FillAllFurnituresAction(private val target: FurnitureData) : (List<Furniture>) -> Unit {
    override fun invoke(furnitures: List<Furniture>) {
        target.fillDetails(furnitures, FillMode.ALL)
    }
}
