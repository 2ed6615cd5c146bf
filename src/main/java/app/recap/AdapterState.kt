/*
 * Wraps RecapEntry.fromItems and drops the null rows, turning its nullable list into the non-null
 * list that adapters take.
 */
package app.recap

import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import recapitems.RecapItem

/**
 * The rows a recap adapter shows for a list of configuration items (see [RecapEntry.fromItems]).
 */
object AdapterState {
    @JvmStatic
    fun of(items: List<ConfigurationViewItem>, withEmptyRow: Boolean): List<RecapItem> =
        RecapEntry.fromItems(items, withEmptyRow).filterNotNull()
}
