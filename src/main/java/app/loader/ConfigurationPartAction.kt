/*
 * Builds an Accessory from one cursor row for a fixed configuration. It hands the row to
 * AccessoryLoader.fromCursor, along with the level and the anchor suffix taken from the stored
 * part location and the shared temp data.
 */
package app.loader

import app.db2.RowCursor
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Accessory

class ConfigurationPartAction(
    val editor: AccessoryLoader,
    val configuration: Configuration,
    private val location: PartInstance.PartLocation,
    private val tempData: Accessory.AccessoryTempData,
) : (RowCursor) -> Accessory {
    /**
     * The third argument to fromCursor is always null here. The suffix comes from the location's
     * first target.
     */
    override fun invoke(input: RowCursor): Accessory =
        this.editor.fromCursor(
            input,
            configuration,
            null,
            this.location.level,
            this.location.firstTargetAsAnchor().suffix(),
            this.tempData,
        )
}
