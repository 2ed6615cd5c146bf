/*
 * Passes the whole furniture list to owner.fillDetails with FillMode.ALL in one call.
 */
package app.loader

import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.objects.server.Furniture

class FurnitureFillAllAction(val owner: FurnitureData) :
    (List<Furniture>) -> Unit {

    override fun invoke(furnitures: List<Furniture>) {
        owner.fillDetails(furnitures, FillMode.ALL)
    }
}
