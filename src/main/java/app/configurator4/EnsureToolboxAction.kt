/*
 * A singleton presenter action with no state of its own: each call only refreshes the presenter's
 * toolbox.
 */
package app.configurator4

import app.chooser2.VisualizationPresenter

/**
 * Brings the toolbox back in line with the current selection (its state, then the album).
 */
object EnsureToolboxAction : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        presenter.toolbox.refresh()
    }
}
