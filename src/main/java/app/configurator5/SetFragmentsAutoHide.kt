/*
 * Pushes the visible flag to every shade part as its AR state. Each part is cast to
 * VisualizationMainFragment, so any other type throws ClassCastException; an empty list does
 * nothing.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class SetFragmentsAutoHide(
    private val visible: Boolean,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        for (listener in presenter.listenerRegistry.shadeParts) {
            if (visible) {
                (listener as VisualizationMainFragment).updateArState(true)
            } else {
                (listener as VisualizationMainFragment).updateArState(false)
            }
        }
    }
}
