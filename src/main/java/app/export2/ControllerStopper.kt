package app.export2

import app.chooser2.VisualizationPresenter

/** Has the presenter's model read the screenshot angles. */
internal object ControllerStopper : (VisualizationPresenter) -> Unit {
    /**
     * Used when the current script has a screenshot set, so the model has the angles before the
     * start completes.
     */
    override fun invoke(it: VisualizationPresenter) = it.model.loadScreenshotAngles()
}
