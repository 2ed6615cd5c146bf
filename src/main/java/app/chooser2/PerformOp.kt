/*
 * Wraps op so that it runs through the Serializer's post instead of directly.
 */
package app.chooser2

import controller.Serializer

/**
 * Hands [op] on to the UI thread of the presenter that owns [part] (as [Serializer.post] does).
 */
class PerformOp(
    private val part: Serializer,
    private val op: (VisualizationPresenter) -> Any?
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        // op receives whatever value post passes to its block.
        part.post { op(it) }
    }
}
