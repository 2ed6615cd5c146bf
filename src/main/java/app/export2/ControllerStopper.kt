package app.export2

import app.chooser2.VisualizationPresenter

/** Stops the presenter's model. */
internal object ControllerStopper : (VisualizationPresenter) -> Unit {
    /**
     * Used when the current script has a screenshot set, so the presenter's model is stopped
     * before the start completes.
     */
    override fun invoke(it: VisualizationPresenter) = it.model.stop()
}
