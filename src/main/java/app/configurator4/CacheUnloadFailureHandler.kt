/*
 * Handles a failed cache unload during a part removal by reporting it to the configurator model as
 * a part-add error. It passes no parts, along with the removal's instance id, item and default
 * flag.
 */
package app.configurator4

import configurator.ConfiguratorModel
import app.chooser2.VisualizationPresenter
import app.configuration.edit.RemovePartAction
import com.talrerel.osmose.core.model.objects.server.BasePart

internal class CacheUnloadFailureHandler(
    private val controller: ConfiguratorModel,
    private val error: Throwable,
    private val state: RemovePartAction,
    private val loadingParts: MutableSet<BasePart<*, *>>
) : (VisualizationPresenter) -> Unit {
    override fun invoke(controller: VisualizationPresenter) {
        this.controller.onPartAddError(
            controller,
            error,
            state.configuration.instanceId(),
            emptyList(),
            state.partItem,
            state.isDefault,
        )
        // Empties the caller's set of pending parts, which this handler holds by reference.
        loadingParts.clear()
    }
}
