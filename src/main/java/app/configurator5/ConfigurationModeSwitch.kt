/*
 * Switches the configuration view on or off. Showing it runs PoicActivationSetter(true) on each
 * ready part and hides the controller outside configuration mode. In configuration mode it also
 * queues a RemoveFurnitureCommand for the selected configuration's instance id. Hiding it queues
 * an editor command in configuration mode, drops the configuration toolbox if that toolbox is
 * current, and runs PoicActivationSetter(false) on each ready part.
 */
package app.configurator5

import ze.f_2
import scene.animation.PoiDisplayOptions
import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import app.command2.EditorCommand
import app.command2.RemoveFurnitureCommand
import app.configurator4.TrackedPartSets
import app.events2.ViewActionListener as GeneralDataListener
import app.visualization.PoicActivationSetter

class ConfigurationModeSwitch(
    private val controller: ToolboxController,
    private val visible: Boolean,
    private val configurationMode: Boolean,
    private val listener: PoiDisplayOptions?
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        // The opened flag follows visible before any other step runs.
        controller.opened = visible
        val configuration: Configuration? = presenter.model.currentState.getSingleSelectedConfiguration()
        val listenerRegistry: TrackedPartSets = presenter.listenerRegistry
        if (visible) {
            // Each ready part is cast to VisualizationMainFragment, so a part of any other type
            // throws ClassCastException.
            for (it in listenerRegistry.readyParts) {
                (it as VisualizationMainFragment).runWhenActive(command = PoicActivationSetter(true))
            }

            if (!configurationMode) {
                controller.setVisible(false, true)
            }

            // Needs both a selected configuration and configuration mode; with a null selection
            // nothing is queued.
            if (configuration != null && configurationMode) {
                RemoveFurnitureCommand(0).apply {
                    payload = listener
                    // Failures of the queued command go to a FailureListener for this controller,
                    // tagged 0.
                    errorHandler = FailureListener(controller, 0)
                    itemId = configuration.instanceId()
                }.enqueue()
            }
        } else {
            if (configurationMode) {
                EditorCommand(1).apply { errorHandler = f_2(6) }.enqueue()
            }
            // Only the configuration toolbox is closed here; any other current toolbox stays as it
            // is.
            if (controller.currentToolbox == ToolboxMode.CONFIGURATION) {
                controller.switchToolbox(ToolboxMode.NO_TOOLBOX)
            }

            for (it in listenerRegistry.readyParts) {
                (it as VisualizationMainFragment).runWhenActive(command = PoicActivationSetter(false))
            }
        }
    }
}
