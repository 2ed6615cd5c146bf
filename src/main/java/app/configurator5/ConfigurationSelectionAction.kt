/*
 * Reacts to a configuration selection, which may be null. It closes the toolbox when needed,
 * refreshes the buttons, toolbox state and album, and refreshes the accessory chooser when the
 * selection matches.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import app.configurator5.ConfigSection as BoxGroup
import app.configurator5.ToolboxMode as Toolbox
import com.talrerel.osmose.core.model.objects.runtime.Configuration

class ConfigurationSelectionAction(
    private val presenter: ToolboxController,
    private val configuration: Configuration?
) : (VisualizationPresenter) -> Unit {
    override fun invoke(model: VisualizationPresenter) {
        val toolbox = presenter.currentToolbox
        // Only toolboxes flagged closeOnFurnitureChange close, and only when the given
        // configuration is not the one already selected.
        if (toolbox.closeOnFurnitureChange && !presenter.isConfigurationSelected(configuration)) {
            presenter.switchToolbox(Toolbox.NO_TOOLBOX)
        }

        for (handler in model.listenerRegistry.homeLoadSuccessHandlers) {
            handler.updateButtons(setOf(BoxGroup.BOOKMARKS, BoxGroup.CONFIGURATION))
            // This runs once per handler, so it is skipped entirely when no handlers are
            // registered.
            presenter.refreshToolboxState()
        }

        presenter.updateAlbum(model)

        // Refresh the accessory chooser when the selected accessory belongs to this configuration
        if (configuration != null) {
            val selection = model.model.currentState.callback
            if (selection != null && selection.configurationInstanceId == configuration.instanceId()) {
                presenter.perform(UpdateAccessoryChooser(presenter))
            }
        }
    }
}
