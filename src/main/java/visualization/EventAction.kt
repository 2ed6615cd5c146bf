/*
 * A function object run with the visualization controller. On each call it builds an
 * AnimateOnceAction from the fragment's event listener and the fragment, then runs that action at
 * once with the same controller. Nothing is stored between calls.
 */
package visualization

import app.events2.AnalyticsEvent
import app.visualization.AnimateOnceAction
import app.visualization.VisualizationController
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

/** A user input reached the visualization screen: a screenshot shown over it is hidden first. */
class EventAction(
    private val fragment: VisualizationMainFragment,
    private val event: AnalyticsEvent,
) : (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        AnimateOnceAction(VisualizationMainFragment.getEventListener(fragment), fragment)(controller)
    }
}
