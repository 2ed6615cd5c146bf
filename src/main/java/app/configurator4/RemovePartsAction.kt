/*
 * Applies a part removal once the parts to remove are known. It marks cache unloading of the main
 * part as finished, adds the removed parts to the shared set and moves the configurator model to
 * LOADING_PART_DATA. Each accessory is announced as leaving the 3D scene and queued as a fetch,
 * with CapturedPartAction and ReplacementErrorHandler receiving the result. Other part types are
 * reported as a silent error unless the removal is a default one.
 */
package app.configurator4

import configurator.ConfiguratorModel
import configurator.ConfigurationPresence
import app.chooser2.VisualizationPresenter
import app.configuration.edit.RemovePartAction
import app.selection.LoadEvent
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.objects.server.BasePart
import app.command.ModelCommands
import app.diagnostics.ErrorReport2
import app.core.AppController

internal class RemovePartsAction(
    private val state: RemovePartAction,
    private val loadedParts: MutableSet<BasePart<*, *>>,
    private val partsToRemove: List<BasePart<*, *>>,
    private val controller: ConfiguratorModel
) : (VisualizationPresenter) -> Unit {
    override fun invoke(controller: VisualizationPresenter) {
        with(controller.model) {
            // The action's part must be non-null; the !! throws otherwise.
            handlePartAction(
                LoadEvent.FINISH_CACHE_UNLOADING,
                state.configuration,
                state.part!!,
                state.partItem,
            )
        }
        loadedParts.addAll(partsToRemove)
        // The configurator model is in LOADING_PART_DATA before any fetch is queued.
        this.controller.state = ConfigurationPresence.LOADING_PART_DATA
        for (removedPart in partsToRemove) {
            when (removedPart.partType()) {
                ConfigurationPartType.ACCESSORY -> {
                    // The accessory's location supplies both the 3D target of its first anchor and
                    // the parent id for the fetch.
                    val accessory = removedPart.relationship().location()
                    with(controller.model) {
                        handlePartAction(
                            LoadEvent.WILL_REMOVE_FROM_3D,
                            state.configuration,
                            removedPart,
                            state.partItem,
                        )
                    }
                    // The instance id is read from the removal's configuration for every
                    // accessory.
                    val instanceId = state.configuration.instanceId()
                    ModelCommands.enqueueFetch(
                        accessory.firstTargetAsAnchor().targetFor3D(),
                        instanceId,
                        accessory.parentId,
                        false,
                        CapturedPartAction(this.controller,controller,state,removedPart),
                        ReplacementErrorHandler(this.controller,controller,state,removedPart, 2)
                    )
                }
                else -> {
                    // Default removals skip non-accessory parts without any report.
                    if (!state.isDefault) {
                        val app = AppController.getAppImplementation()
                        val report = ErrorReport2.silentError(
                            IllegalArgumentException("ConfiguratorModel.removeParts() called with invalid part"),
                        )
                        report.addExtras(listOf(removedPart))
                        app.onError(report.error)
                    }
                }
            }
        }
    }
}
