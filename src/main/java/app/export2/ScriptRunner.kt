/*
 * Starts a script on a presenter as one guarded sequence: it marks the runner started, clears
 * output, logs the start time, applies the script, sets the driver type and finishes starting,
 * reporting any throwable to the runner.
 */
package app.export2

import app.chooser2.VisualizationPresenter

/** Starts [script] on the given presenter, unless a script is already running. */
internal class ScriptRunner(
    private val controller: ScriptRunner2,
    private val script: ProjectAction,
    private val options: ProductScope,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(it: VisualizationPresenter) {
        // While a script is running, the call returns without reporting anything.
        if (controller.currentScript != null) return
        try {
            with(controller) {
                // The second flag is false only when a batch script asks to keep its output
                // between runs; with no batch script it is true.
                markStarted(true, !(batchScript?.keepOutputBetweenRuns ?: false))
                clearOutput()
                startTime = ScriptRunner2.logStart(currentScriptName(), "Starting script at")
                applyAt(it, script)
                driverType = options
                if (currentScript!!.screenshot != null) runOnController(ControllerStopper)
                finishStart(it, options)
            }
        } catch (t: Throwable) {
            controller.reportError(it, t)
        }
    }
}
