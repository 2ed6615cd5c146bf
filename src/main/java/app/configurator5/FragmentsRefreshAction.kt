/*
 * Runs the FragmentRefresh child operation on every home-load fragment. It uses the presenter
 * captured at construction, since invoke takes no argument.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import app.visualization.AlbumFragmentAttacher as FragmentRefresh
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class FragmentsRefreshAction(
    private val controller: VisualizationPresenter
) : () -> Unit {
    override fun invoke() {
        for (handler in controller.listenerRegistry.homeLoadSuccessHandlers) {
            (handler as VisualizationMainFragment).runChildOperation(operation = FragmentRefresh)
        }
    }
}
