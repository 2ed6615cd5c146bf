/*
 * Drops pending disappearing-child animations on both toolbox containers of the given controller,
 * the left one first, then the right.
 */
package app.visualization

object ContainersClearer : (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        controller.leftToolboxContainer.clearDisappearingChildren()
        controller.rightToolboxContainer.clearDisappearingChildren()
    }
}
