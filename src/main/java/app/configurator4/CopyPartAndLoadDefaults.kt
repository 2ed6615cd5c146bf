/*
 * Stores a copy of the add action's part on the configuration copy as displayed. It then asks the
 * configurator model to add the part, with a DefaultPartsLoader that computes default parts from
 * the original.
 */
package app.configurator4

import configurator.ConfiguratorModel
import app.chooser2.VisualizationPresenter
import app.configuration.edit.AddPartAction
import com.talrerel.osmose.core.model.objects.server.BasePart

internal class CopyPartAndLoadDefaults(
    private val configuration: AddPartAction,
    private val controller: ConfiguratorModel,
    private val exceptions: List<BasePart<*, *>>,
    private val parts: List<BasePart<*, *>>
) : (VisualizationPresenter) -> Unit {
    override fun invoke(controller: VisualizationPresenter) {
        // The add action must carry a part; the !! throws otherwise.
        val sourcePart = configuration.part!!
        val part = sourcePart.copy()
        with(configuration.configurationCopy) {
            storeDisplayedPart(part, true)
        }

        // This class's parts become the loader's exceptions, while its own exceptions go to
        // addPart.
        val action = DefaultPartsLoader(configuration, sourcePart, parts)
        this.controller.addPart(
            controller,
            configuration,
            action,
            exceptions,
        )
    }
}
