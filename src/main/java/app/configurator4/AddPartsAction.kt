/*
 * Wraps a deferred call that tells the configurator model parts were displayed, passing the
 * presenter, instance id, part list and optional chooser item captured at construction.
 */
package app.configurator4

import configurator.ConfiguratorModel
import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem
import com.talrerel.osmose.core.model.objects.server.BasePart

internal class AddPartsAction(
    private val controller: ConfiguratorModel,
    private val controllerRef: VisualizationPresenter,
    private val instanceId: Long,
    private val parts: List<BasePart<*, *>>,
    private val item: PartChooserItem?
) : () -> Unit {
    override fun invoke() {
        controller.onPartDisplayed(controllerRef, instanceId, parts, item)
    }
}
