/*
 * Computes the default parts to load alongside a newly added part by delegating to PartsUtils with
 * the add action's current configuration and the shared configuration creator. Accessories and
 * shades take separate paths. Any other part type is rejected with an IllegalArgumentException
 * naming its type.
 */
package app.configurator4

import app.configuration.edit.AddPartAction
import app.configurator3.OsmoseConfigurationCreator
import app.db2.DataLayer
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.utils.parts.PartsUtils

internal class DefaultPartsLoader(
    private val configuration: AddPartAction,
    private val part: BasePart<*, *>,
    private val exceptions: List<BasePart<*, *>>
) : () -> List<BasePart<*, *>> {
    override fun invoke(): List<BasePart<*, *>> {
        DataLayer.getInstance()
        val currentConfiguration = configuration.configuration
        // The auto-apply mode is passed on only for shades, as the preferred type.
        val preferedType = configuration.autoApplyMode

        // Only accessories use the exceptions, sent as part ids, together with the global
        // approximate-matching flag.
        return when (part) {
            is Accessory -> PartsUtils.defaultPartsOnAccessoryLoad(
                currentConfiguration,
                OsmoseConfigurationCreator.getInstance(),
                part,
                null,
                exceptions.map { it.id() },
                false,
                ModelConfiguration.isApproximativeAccessoryMatchingEnabled,
            )
            is Shade -> PartsUtils.defaultPartsOnShadeLoad(
                currentConfiguration,
                OsmoseConfigurationCreator.getInstance(),
                part,
                null,
                false,
                preferedType
            )
            else -> throw IllegalArgumentException("Unsupported part type for default item loading : ${part.partType()}")
        }
    }
}
