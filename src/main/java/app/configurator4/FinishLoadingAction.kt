package app.configurator4

import configurator.ConfiguratorModel
import app.chooser2.VisualizationPresenter
import app.configuration.edit.AddPartAction
import app.configuration.edit.SceneContent
import app.selection.LoadEvent
import com.talrerel.osmose.core.model.objects.server.BasePart

/**
 * Reports the loaded models and scene content, sends FINISH_CACHE_LOADING for each pending part,
 * then empties the pending set.
 */
internal class FinishLoadingAction(
  private val controller: ConfiguratorModel,
  private val configuration: AddPartAction,
  private val resultPair: Pair<List<LoadedModel>, SceneContent>,
  private val parts: MutableSet<BasePart<*, *>>,
) : (VisualizationPresenter) -> Unit {
  override fun invoke(presenter: VisualizationPresenter) {
    ConfiguratorModel.onPartModelLoaded(
        ConfiguratorModel = controller,
        controller = presenter,
        instanceId = configuration.configuration.instanceId(),
        models = resultPair.first,
        item = configuration.partItem,
        sceneState = resultPair.second
    )
    parts.forEach { part ->
        presenter.model.handlePartAction(
        LoadEvent.FINISH_CACHE_LOADING,
        configuration.configuration,
        part,
        configuration.partItem,
      )
    }
    // Cleared last so every part gets its finish event before the set is reused.
    parts.clear()
  }
}
