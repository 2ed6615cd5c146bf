/*
 * Removes every child view from the holder's container, but only while its tutorial state is
 * EMPTY.
 */
package app.visualization

class ClearEmptyContainerAction(
    val holder: VisualizationTutorialHolder,
) : () -> Unit {
    override fun invoke() {
        if (holder.currentState == TutorialState.EMPTY) {
            holder.container.removeAllViews()
        }
    }
}
