/*
 * Calls removeListener on the presenter, passing the presenter itself, and returns Unit.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

/**
 * `(VisualizationPresenter)` -> `Unit`
 */
object RefreshControllerState : (VisualizationPresenter) -> Any {

    override fun invoke(presenter: VisualizationPresenter): Any {
        presenter.removeListener(presenter)
        return Unit
    }
}
