/*
 * Passes each furniture id at most once, recording it in the caller-owned seenIds set before the
 * test, then accepts it if the filter is ALL or the furniture is displayable.
 */
package app.loader

import com.talrerel.osmose.core.model.objects.server.Furniture

internal class DisplayableFurnitureFilter (
    private val seenIds: MutableSet<Long?>,
    private val filter: DisplayableFilter
) : Function1<Furniture, Boolean> {
    override fun invoke(furniture: Furniture): Boolean {
        return when {
            seenIds.contains(furniture.id()) -> false
            else -> {
                seenIds.add(furniture.id())
                filter == DisplayableFilter.ALL || furniture.isDisplayable()
            }
        }
    }
}
