/*
 * When run, asks the given model to load a copy() of the current state of the presenter's model.
 */
package configurator

import app.chooser2.VisualizationPresenter

/** Loads the current selection again. */
internal class ReloadUpdate(private val model: ConfiguratorModel) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        model.requestLoad(presenter.model.currentState.copy())
    }
}
