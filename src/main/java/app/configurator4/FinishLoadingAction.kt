/*
 * Completes a part load by first telling the configurator model the model loaded, with the parts
 * and scene content from the result pair. Then each part still pending in the shared set gets a
 * FINISH_CACHE_LOADING event, and the set is emptied.
 */
package app.configurator4

import configurator.ConfiguratorModel
import app.chooser2.VisualizationPresenter
import app.android.util.Pair2
import app.configuration.edit.AddPartAction
import app.configuration.edit.SceneContent
import app.selection.LoadEvent
import com.talrerel.osmose.core.model.objects.server.BasePart

internal class FinishLoadingAction(
  private val controller: ConfiguratorModel,
  private val configuration: AddPartAction,
  private val resultPair: Pair2<List<BasePart<*, *>>, SceneContent>,
  private val parts: MutableSet<BasePart<*, *>>,
) : (VisualizationPresenter) -> Unit {
  override fun invoke(presenter: VisualizationPresenter) {
    controller.onPartModelLoaded(
        presenter = presenter,
        instanceId = configuration.configuration.instanceId(),
        parts = resultPair.first,
        item = configuration.partItem,
        loaded = resultPair.second
    )
    parts.forEach { part ->
        presenter.model.handlePartAction(
        LoadEvent.FINISH_CACHE_LOADING,
        configuration.configuration,
        part,
        configuration.partItem,
      )
    }
    // Clearing leaves the caller's shared set empty for the next load.
    parts.clear()
  }
}
