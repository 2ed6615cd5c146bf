/*
 * Applies the given shade category to the presenter's model, then posts a ResetSelectionModes to
 * the toolbox of the model's save handler, and finally asks the controller to close.
 */
package app.configurator5

import app.chooser2.ProjectSaveHandler
import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory

class ApplyShadeCategory(
    private val category: ShadeCategory,
    private val controller: ToolboxController,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        val model = presenter.model
        model.setShadeCategory(category)
        (model.controller as ProjectSaveHandler).presenter.toolbox.apply {
            post(ResetSelectionModes(this, false))
        }
        // Closing comes last, after the model and the toolbox have both been updated.
        controller.closeOnConfigurationEvent()
    }
}
