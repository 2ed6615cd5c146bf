/*
 * Turns the room view on or off. Showing it sets the controller's visibility and runs
 * PoiiActivationSetter(true) on each ready part. In configuration mode it also queues a
 * ShowInfoPoiCommand that closes the info for the selected configuration. Hiding it queues an
 * editor command in configuration mode and runs PoiiActivationSetter(false) on each ready part.
 */
package app.configurator5

import ze.f_2
import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import app.command2.EditorCommand
import app.command2.ShowInfoPoiCommand
import app.visualization.PoiiActivationSetter

class ToggleRoomView(
    private val controller: ToolboxController,
    private val visible: Boolean,
    private val configurationMode: Boolean
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        controller.visible = visible
        val listenerRegistry = presenter.listenerRegistry
        if (visible) {
            val configuration: Configuration? = presenter.model.currentState.getSingleSelectedConfiguration()
                ?.let {
                    // Room configurations are dropped here, so only a selection that is not a room
                    // reaches the command below.
                    if (!it.isRoom()) it else null

                }
            for (it in listenerRegistry.readyParts) {
                (it as VisualizationMainFragment).runWhenActive(command = PoiiActivationSetter(true))
            }

            if (configurationMode) {
                ShowInfoPoiCommand().apply {
                    closeInfo = true
                    errorHandler = FailureListener(controller, 1)
                    // When there is no selection that is not a room, furnitureId is -1.
                    furnitureId = configuration?.instanceId() ?: -1
                }.enqueue()
            }
        } else {
            if (configurationMode) {
                EditorCommand(2).apply { errorHandler = f_2(7) }.enqueue()
            }
            for (it in listenerRegistry.readyParts) {
                (it as VisualizationMainFragment).runWhenActive(command = PoiiActivationSetter(false))
            }
        }
    }
}
