/*
 * Fills configurator analytics events. Product properties come from the registry's product
 * tracker, and part params are then written under ActionTextKey ids, imported here as
 * ProductProperty.
 */
package analytics2

import com.talrerel.osmose.core.model.objects.server.Furniture
import analytics2.ActionTextKey as ProductProperty

/**
 * The configurator's analytics: fills the events of the parts and themes chosen for a furniture.
 */
class ConfiguratorHelper {

    /**
     * The furniture's product params, then the chosen item's part params; a null value is left
     * out, as params hold only non-null strings.
     */
    fun fillItemParams(event: AnalyticsEvent, furniture: Furniture, id: Long, reference: String?, name: String?, family: String?) {
        AnalyticsRegistry.getProductTracker().addProductProperties(event, furniture)
        // The id is always written, as its decimal string. Part params are written after the
        // product properties, so a part param replaces any product property stored under the same
        // key.
        event.params[ProductProperty.PART_ID.actionTextId] = id.toString()
        reference?.also { event.params[ProductProperty.PART_REF.actionTextId] = it }
        name?.also { event.params[ProductProperty.PART_NAME.actionTextId] = it }
        family?.also { event.params[ProductProperty.PART_FAMILY.actionTextId] = it }
    }
}

/** The configurator's analytics, as its factory names it. */
typealias AnalyticsSession = ConfiguratorHelper
