package adapteritems

import app.cart.RecapItem
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView

/**
 * Cart row of one configuration recap of a project; rows are ordered by recap id.
 */
class ProjectRecapItem(val recap: ProjectRecapView) : RecapItem {
    /** Whether the row is selected; the cart adapter carries it over to the same configuration's next row. */
    @JvmField
    var selected: Boolean = false

    val type: ItemType
        get() = ItemType.CONFIG

    val configuration: Configuration
        get() = recap.configuration

    override fun type(): ItemType = type

    @Suppress("UNCHECKED_CAST")
    override fun content(): Comparable<Any> = recap as Comparable<Any>

    override fun compareTo(other: ListItem): Int =
        recap.id.compareTo((other as ProjectRecapItem).recap.id)
}
