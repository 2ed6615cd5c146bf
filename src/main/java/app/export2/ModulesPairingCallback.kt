/*
 * No-argument callback that hands its stored repository, presenter and scope to
 * ScriptRunner2.finishLoading.
 */
package app.export2

import app.chooser2.VisualizationPresenter

internal class ModulesPairingCallback(
    private val repository: ScriptRunner2,
    private val configuration: VisualizationPresenter,
    private val callbackArgument: ProductScope,
) : Function0<Unit> {
    override fun invoke() {
        ScriptRunner2.finishLoading(repository, configuration, callbackArgument)
    }
}
