/*
 * Opens configuration for a configurable target by choosing the kind of modification from its base
 * target. A Zone maps to shades and an AssemblyLocation maps to accessories; anything else throws
 * IllegalArgumentException. The controller then applies the main configuration with all instance
 * ids as a list and the main instance as hotspot, moving forward.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurableTarget
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation
import com.talrerel.osmose.core.model.objects.server.Zone

class OpenTargetConfiguration(
    private val target: ConfigurableTarget,
    private val controller: ToolboxController
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        val baseTarget = target.baseTarget

        val type: Modifiable.ModifiableType
        val e1: ConfigurationTarget
        if (baseTarget is Zone) {
            type = Modifiable.ModifiableType.SHADES
            e1 = ConfigurationTarget.TARGET_CONFIG_POINT_SHADES
        } else {
            // This check is reached only for targets that are not a Zone, and its message names
            // the unsupported base target.
            if (baseTarget !is AssemblyLocation) {
                throw IllegalArgumentException("Unsupported target ${target.baseTarget}")
            }

            type = Modifiable.ModifiableType.ACCESSORIES
            e1 = ConfigurationTarget.TARGET_CONFIG_POINT_ACCESSORIES
        }
        controller.applyInstance(
            configuration = target.mainConfiguration,
            instanceIds = target.allConfigurationInstanceIds.toList(),
            hotspot = target.mainInstance(),
            type = type,
            targetType = e1,
            forward = true,
        )
    }
}
