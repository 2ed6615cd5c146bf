/*
 * Holder callback that reports the chooser's target as removed to the container, but only when the
 * current loading info matches both the given item and this accessory.
 */
package app.chooser

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import com.talrerel.osmose.core.model.objects.server.Accessory

internal class AccessoryRemovalAction(
    private val container: Chooser_Container,
    private val itemId: Long,
    private val accessory: Accessory
) : (ChooserSectionHolder) -> Unit {

    override fun invoke(holder: ChooserSectionHolder) {
        val loadingInfo = container.chooserState?.partLoadingInfo ?: return
        if (loadingInfo.instanceId != itemId) return
        // The match uses the accessory's parent location id, not an id of the accessory itself.
        if (loadingInfo.accessoryInstanceId != accessory.relationship().location().parentId) return
        container.onTargetRemoved()
    }
}
