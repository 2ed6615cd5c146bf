package app.configurator4

import app.chooser2.VisualizationPresenter
import app.configuration.edit.RemovePartAction
import com.talrerel.osmose.core.model.objects.server.BasePart

/**
 * Handles a failed part removal by reporting it through the part-add error path with no models,
 * then empties the shared loading set.
 */
internal class CacheUnloadFailureHandler(
    private val controller: ConfiguratorModel,
    private val error: Throwable,
    private val state: RemovePartAction,
    private val loadingParts: MutableSet<BasePart>
) : (VisualizationPresenter) -> Unit {
    override fun invoke(controller: VisualizationPresenter) {
        ConfiguratorModel.onPartAddError(
            ConfiguratorModel = this.controller,
            controller = controller,
            throwable = error,
            instanceId = state.configuration.instanceId(),
            models = emptyList(),
            item = state.partItem,
            isDefault = state.isDefault,
        )
        // Cleared after the report so the error path still sees no stale in-flight parts on the
        // next attempt.
        loadingParts.clear()
    }
}
