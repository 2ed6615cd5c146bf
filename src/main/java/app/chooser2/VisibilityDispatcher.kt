/*
 * y and z do the same work: each asks every navigation host that is a VisualizationMainFragment to
 * refresh its toolbar. b is only held for the caller to set and read.
 */
package app.chooser2

import app.configurator4.VisibilityState
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

/**
 * A bar of the visualization screen (its toolbar, its fullscreen bar): [b] holds its
 * [VisibilityState]; [y] shows it and [z] hides it, the screens that host the toolboxes refreshing
 * their toolbar each time. The caller sets [b] after the move.
 */
class VisibilityDispatcher(
    private val presenter: VisualizationPresenter,
    @JvmField var b: Any,
) {
    /** Shows the bar; [forced] tells a forced display (fullscreen) from a plain one. */
    fun y(forced: Boolean) = refreshHosts()

    /**
     * Refreshes the hosts in the same way y does.
     */
    fun z() = refreshHosts()

    private fun refreshHosts() {
        // The as? cast skips hosts of any other type instead of throwing.
        for (host in presenter.listenerRegistry.navigationHosts) {
            (host as? VisualizationMainFragment)?.refreshToolbar()
        }
    }
}
