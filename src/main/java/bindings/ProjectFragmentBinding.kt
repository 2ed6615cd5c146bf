/*
 * Runs the block on the controller and falls back to the default behaviour if the block returns
 * false. The otherwise argument is never called.
 */
package bindings

import app.visualization.VisualizationController

/**
 * Runs the block on the visualization views; when the block reports false (nothing done), the
 * default behaviour runs instead.
 */
class ProjectFragmentBinding(
    private val defaultBehavior: Function0<*>,
    private val block: Function1<*, *>,
) : (VisualizationController, () -> Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(controller: VisualizationController, otherwise: () -> Any?): Any? {
        val result = (block as (VisualizationController) -> Any?)(controller)
        // Only a Boolean false triggers the fallback. A null or any other result is returned
        // unchanged.
        return if (result == false) defaultBehavior() else result
    }
}
