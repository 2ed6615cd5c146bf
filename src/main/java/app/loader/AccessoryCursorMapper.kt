/*
 * Maps each cursor row to an Accessory by handing it to the owning loader's fromCursor together
 * with values fixed at construction.
 */
package app.loader

import app.db2.RowCursor
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance.PartLocation
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Accessory

/**
 * Reads one accessory per row with the fixed configuration, location and temp data given here, so
 * every row shares them; the accessories carry no anchor id.
 */
class AccessoryCursorMapper(
    val owner: AccessoryLoader,
    val configuration: Configuration,
    val location: PartLocation?,
    val data: Accessory.AccessoryTempData
) :
    (RowCursor) -> Accessory {

    /**
     * location must be non-null by the first row, or the !! throws; its level and the suffix of
     * its first target as anchor are taken from it for every row.
     */
    override fun invoke(input: RowCursor): Accessory {
        return owner.fromCursor(
            input, configuration,
            null, location!!.level, location.firstTargetAsAnchor().suffix(),
            data
        )
    }
}
