/*
 * Forwards the stored instance to the configuration controller's onInstanceDeleted and returns
 * Unit.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import app.configurator4.LoadingScreenState

internal class DeleteInstance constructor(private val instance: LoadingScreenState) :
    (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        presenter.configurationController.onInstanceDeleted(instance)
        return Unit
    }
}
