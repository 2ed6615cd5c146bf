package app.chooser2

/**
 * Reloads the configuration shown in the visualization.
 */
object ConfigurationReloader : (ChooserPresenter) -> Unit {
    /**
     * Reloads through the visualization presenter only; no state is changed here.
     */
    override fun invoke(controller: ChooserPresenter) {
        controller.projectController.reloadState()
    }
}
