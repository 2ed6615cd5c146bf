/*
 * Reports whether the presenter's project model state is exactly LOADED, compared by identity.
 */
package app.configurator4

import app.chooser2.VisualizationPresenter

internal object IsLoadedCheck : (VisualizationPresenter) -> Boolean {
    override fun invoke(controller: VisualizationPresenter): Boolean {
        return controller.projectController.modelState === LoadState2.LOADED
    }
}
