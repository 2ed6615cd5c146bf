/*
 * Pushes the tutorial's state to every navigation host of the presenter.
 */
package app.chooser2

import app.visualization.TutorialTouchInterceptUpdater
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

/** The tutorial's display state of the presenter's visualization screens. */
class TutorialDisplay(private val presenter: VisualizationPresenter) {
    /** Each visualization screen shows or hides the tutorial again, as the model's state says. */
    fun refresh() {
        // Every host must be a VisualizationMainFragment, or the cast throws.
        for (listener in presenter.listenerRegistry.navigationHosts) {
            val fragment = listener as VisualizationMainFragment
            // Each fragment gets its own TutorialTouchInterceptUpdater, handed to that fragment's
            // runWhenActive.
            fragment.runWhenActive(TutorialTouchInterceptUpdater(fragment))
        }
    }
}
