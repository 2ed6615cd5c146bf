/*
 * When applied to a ChooserPresenter, removes the row's accessory from the configuration with the
 * location's instance id.
 */
package app.chooser2

import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem
import com.talrerel.osmose.core.model.objects.server.Accessory

/**
 * The delete button of an accessory row: removes that accessory from the chooser's configuration.
 */
class PartItemAction(
    private val item: PartChooserItem,
    private val location: ChooserLocation
) : (ChooserPresenter) -> Unit {
    override fun invoke(controller: ChooserPresenter) {
        // The cast throws ClassCastException if the item's part is not an Accessory.
        controller.removeAccessory(location.partLoadingInfo.instanceId, item.part() as Accessory)
    }
}
