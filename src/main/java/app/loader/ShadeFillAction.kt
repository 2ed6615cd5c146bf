/*
 * Fills the given shades through owner.fillShades using the stored mode and false as third
 * argument.
 */
package app.loader

import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.objects.server.Shade

class ShadeFillAction(val owner: ShadeData, val mode: FillMode) :
    (List<Shade>) -> Unit {

    override fun invoke(shades: List<Shade>) {
        owner.fillShades(shades, mode, false)
    }
}
