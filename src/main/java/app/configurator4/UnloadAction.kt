/*
 * A presenter action that asks the model to remove one part and passes isDefault through
 * unchanged.
 */
package app.configurator4

import app.chooser2.VisualizationPresenter
import app.configuration.edit.RemovePartAction
import com.talrerel.osmose.core.model.objects.server.BasePart
import configurator.ConfiguratorModel

/**
 * Removes the action's part through the model; a default removal runs at once, any other one
 * waits its turn in the model's action queue.
 */
class UnloadAction(
    private val controller: ConfiguratorModel,
    private val action: RemovePartAction,
    private val isDefault: Boolean,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        // action.part is wrapped in a one-element list inside a lambda, so it is read, and
        // asserted non-null, only when removePart calls that lambda.
        controller.removePart(presenter, action, { listOf<BasePart<*, *>>(action.part!!) }, isDefault)
    }
}
