/*
 * Wraps AccessoryLoader.fillRelated as a function of an accessory list, so the catalog and fill
 * mode fixed at construction apply to every list it receives.
 */
package app.loader

import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.Catalog

internal class FillAccessoriesAction(
    val editor: AccessoryLoader,
    private val catalog: Catalog,
    private val fillMode: FillMode,
) : (List<Accessory>) -> Unit {
    override fun invoke(accessories: List<Accessory>) = editor.fillRelated(accessories, catalog, fillMode)
}
