/*
 * Applies the pending toolbox pair if one exists and then clears it, so each pending toolbox is
 * applied at most once.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

class ToolboxResetOperation(
    private val presenter: ToolboxController
) : (VisualizationPresenter) -> Unit {
    override fun invoke(model: VisualizationPresenter) {
        presenter.pendingToolbox?.let {
            presenter.applyToolbox(model, it.first, it.second)
        }
        presenter.pendingToolbox = null
    }
}
