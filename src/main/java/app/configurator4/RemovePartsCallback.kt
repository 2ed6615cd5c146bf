/*
 * Receives the parts chosen for removal and queues a RemovePartsAction through the configurator
 * model's controllerOp. It passes the same loaded-parts set, so the action adds to it. The
 * LinkedHashSet keeps insertion order and drops duplicates.
 */
package app.configurator4

import configurator.ConfiguratorModel
import app.chooser2.VisualizationPresenter
import app.configuration.edit.RemovePartAction
import com.talrerel.osmose.core.model.objects.server.BasePart

internal class RemovePartsCallback(
    private val controller: ConfiguratorModel,
    private val state: RemovePartAction,
    private val loadedParts: LinkedHashSet<BasePart<*, *>>,
) : (List<BasePart<*, *>>) -> Unit {
        override fun invoke(partsToRemove: List<BasePart<*, *>>) {
            this.controller.controllerOp(
                RemovePartsAction(
                    this.state,
                    this.loadedParts,
                    partsToRemove,
                    this.controller,
                )
            )
        }
}
