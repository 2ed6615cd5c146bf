/*
 * Asks the configuration controller to perform HideIfDisplayed, and treats a null result as false.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import app.configurator4.HideIfDisplayed

object IsBannerEnabledQuery : (VisualizationPresenter) -> Boolean {
    override fun invoke(model: VisualizationPresenter): Boolean =
        model.configurationController.perform(HideIfDisplayed) ?: false
}
