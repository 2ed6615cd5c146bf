/*
 * For each shade part listener, requests a button update limited to the MULTISELECTION section.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

class ClearMultiselection internal constructor(
    private val controllerContext: VisualizationPresenter
) : () -> Unit {
    override fun invoke() {
        controllerContext.listenerRegistry.shadeParts.forEach { ToggleableListener ->
            ToggleableListener.updateButtons(
                listOf(
                    ConfigSection.MULTISELECTION
                )
            )
        }
    }
}
