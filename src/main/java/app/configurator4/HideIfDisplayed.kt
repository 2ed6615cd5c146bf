/*
 * Hides the user tutorial when it is displayed and returns true; otherwise returns false and
 * changes nothing.
 */
package app.configurator4

import app.chooser2.VisualizationPresenter

internal object HideIfDisplayed : (VisualizationPresenter) -> Boolean {
    override fun invoke(presenter: VisualizationPresenter): Boolean {
        val model = presenter.model

        if (!model.userTutorialState.isDisplayed()) return false

        model.userTutorialState = DisplayState.HIDDEN
        return true
    }
}
