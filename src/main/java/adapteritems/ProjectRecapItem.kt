package adapteritems

import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView

/**
 * Cart row of one configuration recap of a project; rows are ordered by recap id.
 */
class ProjectRecapItem(val recap: ProjectRecapView) : Comparable<Any> {
    val type: ItemType
        get() = ItemType.CONFIG

    override fun compareTo(other: Any): Int =
        recap.id.compareTo((other as ProjectRecapItem).recap.id)
}
