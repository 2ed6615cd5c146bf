/*
 * Shares its project content with the footer row, so only type() returns something different.
 */
package app.cart

import adapteritems.ItemType
import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * Spacer row opening a project's rows in the cart.
 */
class ProjectHeader(val project: Project) : RecapItem {
    override fun type(): ItemType = ItemType.HEADER

    @Suppress("UNCHECKED_CAST")
    override fun content(): Comparable<Any> = project as Comparable<Any>
}
