/*
 * Wraps a clear step as a no-argument function that passes its stored controller and presenter to
 * ScriptRunner2.runClear.
 */
package app.export2

import app.chooser2.VisualizationPresenter

internal class ClearRunnable(
    private val controller: ScriptRunner2,
    private val operation: VisualizationPresenter
) : () -> Unit {
    override fun invoke() {
        ScriptRunner2.runClear(
            controller,
            operation
        )
    }
}
