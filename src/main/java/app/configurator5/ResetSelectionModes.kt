/*
 * Resets selection-related UI. When exitRecap is set, the toolbox is closed, and it is reopened as
 * RECAP if RECAP was open and the primary model's project is saved for the user. Every shade part
 * then updates its PROJECT and MULTISELECTION buttons and refreshes toolbox state.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import app.core.AppController

class ResetSelectionModes constructor(
    private val controller: ToolboxController,
    private val exitRecap: Boolean
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        if (exitRecap) {
            // Read before the switch so the RECAP check below sees the toolbox that was open.
            val currentToolbox: ToolboxMode = this@ResetSelectionModes.controller.currentToolbox

            controller.switchToolbox(ToolboxMode.NO_TOOLBOX)

            if (currentToolbox == ToolboxMode.RECAP) {
                // Reads the project from the application's primary model, not the passed
                // presenter; the cast throws if that model is not a VisualizationPresenter.
                val controller: VisualizationPresenter =
                    AppController.getPrimaryModel() as VisualizationPresenter

                if (controller.model.currentState.project.isSavedForUser()) {
                    this@ResetSelectionModes.controller.switchToolbox(ToolboxMode.RECAP)
                }
            }
        }
        presenter.listenerRegistry.shadeParts.forEach { ToggleableListener ->
            ToggleableListener.updateButtons(
                listOf(
                    ConfigSection.PROJECT,
                    ConfigSection.MULTISELECTION
                )
            )
            this@ResetSelectionModes.controller.refreshToolboxState()
        }
        // With exitRecap false, only the button update loop runs.
        return Unit
    }
}
