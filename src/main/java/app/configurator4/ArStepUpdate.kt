/*
 * A presenter action that records a new AR step on the model and then triggers an AR state update.
 */
package app.configurator4

import app.configurator4.ChooserSectionType as ArController
import app.chooser2.VisualizationPresenter

/**
 * Stores the new AR step, then updates AR with the given refresh flag.
 */
internal class ArStepUpdate(
    private val arStep: Short,
    private val arController: ArController,
    private val forceRefresh: Boolean,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(controller: VisualizationPresenter) {
        // The step is written first, so when updateArState runs the model already holds the new
        // step.
        controller.model.step = arStep
        arController.updateArState(controller, forceRefresh)
    }
}
