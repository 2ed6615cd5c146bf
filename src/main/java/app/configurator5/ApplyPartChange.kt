/*
 * Turns a requested selection change into controller and toolbox updates, run as a function of the
 * presenter. It first records the change in the controller's next and previous configuration menu
 * fields and its pending flag. It then keeps only the ids that have a configuration that can be
 * displayed. Only if any remain does it open the CONFIGURATION toolbox, or, for a DELETE config
 * point, remove the matching accessories.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Accessory
import app.picking.ToolMode

class ApplyPartChange constructor(
    private val controller: ToolboxController,
    private val change: InstanceIdList,
    private val fromNewToolbox: Boolean
) : (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        // nextConfigurationMenu changes only for in-app-config targets, but
        // previousConfigurationMenu and pending are always overwritten, even when nothing ends up
        // displayed.
        if (change.targetType.usesInAppConfig) {
            controller.nextConfigurationMenu = change
        }
        controller.previousConfigurationMenu = change
        controller.pending = fromNewToolbox
        // keep only instanceIds having a configuration
        val configurations: MutableList<Configuration> = ArrayList()
        // Ids with no configuration in the current state are dropped silently. Example: ids [a, b,
        // c] with only a and c known, and only c displayable, leaves displayed = [c].
        for (instanceId in change.ids) {
            val configuration: Configuration? =
                presenter.model.currentState.getConfiguration(instanceId)
            if (configuration != null) {
                configurations.add(configuration)
            }
        }
        val displayed: MutableList<Configuration> = ArrayList()
        configurations.forEach {
            if (it.canBeDisplayed()) displayed += it
        }
        if (displayed.isNotEmpty()) {
            // switch to target toolbox according to target type
            if (change.targetType.usesConfigPoint) {
                // Precondition: a target type that uses a config point must carry a non-null
                // configPoint, or this throws.
                val configPoint = change.configPoint!!
                when (configPoint.action) {
                    // These four modes only open the configuration toolbox. Modes not listed fall
                    // to the else branch and change nothing.
                    ToolMode.SHADE, ToolMode.REPLACE, ToolMode.ADD, ToolMode.POI_CLASSIC ->
                        controller.applyToolbox(
                            presenter,
                            ToolboxMode.CONFIGURATION, false
                        )
                    // DELETE never switches toolbox. For every displayed configuration, it removes
                    // each accessory found on the parent instance at the given targets.
                    ToolMode.DELETE -> {
                        val targets = PartInstance.PartTarget.from(configPoint.targets as List<String>)
                        displayed.forEach { configuration: Configuration ->
                            configuration
                                .accessoriesOnLocation(configPoint.parentInstanceId, targets)
                                .forEach { accessory: Accessory? ->
                                    presenter.removeAccessory(
                                        configuration.instanceId(),
                                        accessory!!
                                    )
                                }
                        }
                    }
                    else -> Unit
                }
            } else {
                // Without a config point, any displayable configuration opens the configuration
                // toolbox.
                controller.applyToolbox(presenter, ToolboxMode.CONFIGURATION, false)
            }
        }
        // Unit is returned on every path, so callers cannot tell which branch ran.
        return Unit
    }
}
