/*
 * Emits a CANCEL_LOADING event on the presenter model for every part in the set, using the add
 * action's configuration and chooser item; an empty set emits nothing.
 */
package app.configurator4

import app.configuration.edit.AddPartAction
import com.talrerel.osmose.core.model.objects.server.BasePart
import app.chooser2.VisualizationPresenter
import app.selection.LoadEvent

internal class CancelLoadingAction(
    private val parts: Set<BasePart<*, *>>,
    private val controller: VisualizationPresenter,
    private val state: AddPartAction
) : () -> Unit {
    override fun invoke() {
        for (part in parts) {
            with(controller.model) {
                handlePartAction(LoadEvent.CANCEL_LOADING, state.configuration, part, state.partItem)
            }
        }
    }
}
