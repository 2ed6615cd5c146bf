/*
 * Emits an UNLOADING_FROM_CACHE_ERROR event on the presenter model for each part in the set, using
 * the removal action's configuration and chooser item; an empty set emits nothing.
 */
package app.configurator4

import app.chooser2.VisualizationPresenter
import app.configuration.edit.RemovePartAction
import app.selection.LoadEvent
import com.talrerel.osmose.core.model.objects.server.BasePart

internal class UnloadingPartsNotifier(
    private val parts: Set<BasePart<*, *>>,
    private val model: VisualizationPresenter,
    private val state: RemovePartAction
) : () -> Unit {
    override fun invoke() {
        for (part in parts) {
            with(model.model) {
                handlePartAction(
                    LoadEvent.UNLOADING_FROM_CACHE_ERROR,
                    state.configuration,
                    part,
                    state.partItem,
                )
            }
        }
    }
}
