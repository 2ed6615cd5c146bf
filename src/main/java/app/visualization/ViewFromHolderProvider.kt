/*
 * Refreshes the controller's layouts and returns whatever refreshLayouts returns.
 */
package app.visualization

object ViewFromHolderProvider :
    (VisualizationController, () -> Any?) -> Any? {

    override fun invoke(
        controller: VisualizationController,
        holder: () -> Any?
    ): Any? {
        return controller.refreshLayouts()
    }
}
