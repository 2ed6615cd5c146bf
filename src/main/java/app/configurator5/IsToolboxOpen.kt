/*
 * A predicate built once with its filters and checked against the controller's current toolbox on
 * every call.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

/**
 * Whether a toolbox is open: any toolbox but NO_TOOLBOX and the ignored ones, leaving out the
 * animated toolboxes unless [includeAnimated] and the fullscreen ones unless [includeFullscreen].
 */
internal class IsToolboxOpen(
    private val includeAnimated: Boolean,
    private val controller: ToolboxController,
    private val toIgnore: Array<out ToolboxMode>,
    private val includeFullscreen: Boolean
) : (VisualizationPresenter) -> Boolean {
    override fun invoke(presenter: VisualizationPresenter): Boolean {
        val current = controller.currentToolbox
        // Each clause can only exclude. With both flags false, an animated or fullscreen toolbox
        // gives false, while a plain toolbox outside toIgnore gives true. An empty toIgnore
        // ignores nothing, and NO_TOOLBOX always gives false.
        return current != ToolboxMode.NO_TOOLBOX &&
            current !in toIgnore &&
            (includeAnimated || current !in ToolboxController.animatedToolboxes) &&
            (includeFullscreen || !current.isFullscreen)
    }
}
