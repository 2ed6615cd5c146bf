/*
 * Hands the given metrics to each shade fragment once its view is ready, through a
 * ReportMetricsAction. Nothing is scheduled while ModelConfiguration.isMetricsDisplayEnabled is
 * false.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import metrics.Metrics
import app.visualization.MetricsDisplayUpdater as ReportMetricsAction

internal class SetMetrics constructor(private val metrics: Metrics) :
    (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        presenter.listenerRegistry.shadeParts.forEach { ToggleableListener ->
            val fragment = ToggleableListener as VisualizationMainFragment
            // The flag is checked per fragment; return@forEach skips only the current fragment,
            // not the whole loop.
            if (!ModelConfiguration.isMetricsDisplayEnabled) {
                return@forEach
            }
            fragment.runWhenViewReady(
                ReportMetricsAction(
                    fragment,
                    metrics
                )
            )
        }
        return Unit
    }
}
