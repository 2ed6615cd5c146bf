/*
 * Showing sets FORCE_DISPLAYED, first calling y(true) when the previous value was HIDDEN. Hiding
 * only lowers FORCE_DISPLAYED to DISPLAYED, so HIDDEN and DISPLAYED are left unchanged.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import app.configurator4.VisibilityState

internal class SetFullscreenVisibility(private val visible: Boolean) : (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        val dispatcher = presenter.fullscreenState
        if (visible) {
            if (dispatcher.b as VisibilityState === VisibilityState.HIDDEN) {
                dispatcher.y(true)
            }
            dispatcher.b = VisibilityState.FORCE_DISPLAYED
        } else {
            if (dispatcher.b as VisibilityState === VisibilityState.FORCE_DISPLAYED) {
                dispatcher.b = VisibilityState.DISPLAYED
            }
        }
        return Unit
    }
}
