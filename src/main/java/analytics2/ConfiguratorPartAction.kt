/*
 * Fills an analytics event for a selected configuration part. It sets the configurator category,
 * picks the action from the part type, and then passes the furniture and the part's id, reference,
 * name and family to the helper, which fills the item parameters.
 */
package analytics2

import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Furniture

/**
 * Fills the analytics event sent when a configuration part is selected.
 */
class ConfiguratorPartAction(
    private val part: BasePart<*, *>,
    private val helper: ConfiguratorHelper,
    private val furniture: Furniture,
) : (AnalyticsEvent) -> Unit {
    override fun invoke(event: AnalyticsEvent) {
        event.setCategory(AnalyticsContext.CONFIGURATOR.analyticsKey)

        // Only accessory and shade parts map to a feature. Any other type throws here, before the
        // action or item parameters are set.
        val feature = when (part.partType()) {
            ConfigurationPartType.ACCESSORY -> AnalyticsFeature.ACCESSORY
            ConfigurationPartType.SHADE -> AnalyticsFeature.SHADE
            else -> throw IllegalArgumentException("Unsupported type ${part.partType()}")
        }
        event.setAction(feature.analyticsKey)
        helper.fillItemParams(
            event,
            furniture,
            part.id(),
            part.reference(),
            part.name(),
            part.family(),
        )
    }
}
