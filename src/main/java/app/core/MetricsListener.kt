package app.core

import app.chooser2.PerformOp
import app.chooser2.VisualizationPresenter
import app.configurator5.SetMetrics
import metrics.Metrics

/**
 * Built in listener for the app.
 */
val metricsListener: (Metrics) -> Unit = { metrics ->
    val toolbox = (AppController.getPrimaryModel() as VisualizationPresenter).toolbox
    toolbox.perform(PerformOp(toolbox, SetMetrics(metrics)))
}
