/*
 * No-argument callback that passes its stored repository, presenter and scope to
 * ScriptRunner2.completeLoading with true as the last argument.
 */
package app.export2

import app.chooser2.VisualizationPresenter

internal class SimplestCallback(
    private val repository: ScriptRunner2,
    private val configuration: VisualizationPresenter,
    private val callbackArgument: ProductScope,
) : Function0<Unit> {
    override fun invoke() {
        ScriptRunner2.completeLoading(repository, configuration, callbackArgument, true)
    }
}
