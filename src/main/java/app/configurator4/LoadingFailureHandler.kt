/*
 * Reports a failed part load to the configurator model, empties the shared set of loading parts,
 * then runs the action's onApply callbacks.
 */
package app.configurator4

import configurator.ConfiguratorModel
import app.chooser2.VisualizationPresenter
import app.configuration.edit.AddPartAction
import com.talrerel.osmose.core.model.objects.server.BasePart

internal class LoadingFailureHandler(
  private val controller: ConfiguratorModel,
  private val error: Throwable,
  private val state: AddPartAction,
  private val loadingParts: MutableSet<BasePart<*, *>>,
) : (VisualizationPresenter) -> Unit? {
  override fun invoke(presenter: VisualizationPresenter): Unit? {
    // toList copies the parts before the clear below.
    controller.failPartLoad(
        presenter,
        error,
        state.configuration.instanceId(),
        loadingParts.toList(),
        state.partItem
    )
    loadingParts.clear()
    // Returns null when onApply is null, otherwise Unit.
    return state.onApply?.forEach { it.run() }
  }
}
