/*
 * A stateless, shared function object that asks a visualization controller to schedule a refresh.
 */
package app.visualization

object RefreshViewAction : (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        controller.scheduleRefresh()
    }
}
