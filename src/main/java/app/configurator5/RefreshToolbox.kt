/*
 * Refreshes the controller's toolbox state and then updates its album for the given presenter, in
 * that order.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

internal class RefreshToolbox constructor(private val controller: ToolboxController, private val force: Boolean) :
    (VisualizationPresenter) -> Any {

    override fun invoke(presenter: VisualizationPresenter): Any {
        controller.refreshToolboxState()
        controller.updateAlbum(presenter)
        return Unit
    }
}
