/*
 * Deferred count: invoking it asks the shade data layer to count shades matching the search output
 * for this shade's configuration and relationship.
 */
package app.category

import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import com.talrerel.osmose.core.model.objects.server.Shade
import app.db2.DataLayer
import kotlin.jvm.internal.Lambda

/**
 * Counts the shades matching [search] for [shade]
 */
class ShadeSearchCount(
    val shade: Shade,
    val search: ShadeSearch.ShadeSearchOutput,

    ) : Lambda<Int>(0),
    () -> Int {
    override fun invoke(): Int {
        // Throws if configuration() is null, and toInt() narrows the returned count.
        return DataLayer.getShadeData().countShades(
            shade.configuration()!!,
            search,
            shade.relationship(),
            null,
        ).toInt()
    }
}
