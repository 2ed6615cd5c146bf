/*
 * Casts each shade part to VisualizationMainFragment and runs a parent operation, with flag true,
 * carrying a ShowProjectCreationAction built for that fragment.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import app.visualization.ShowProjectCreationAction

/**
 * `(VisualizationPresenter)` -> `Unit`
 */
internal object RefreshFragments : (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        presenter.listenerRegistry.shadeParts.forEach { ToggleableListener ->
            (ToggleableListener as VisualizationMainFragment)
                .runParentOperation(true, ShowProjectCreationAction(ToggleableListener))
        }
        return Unit
    }
}
