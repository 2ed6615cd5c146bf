/*
 * productCount and subtitle are stored as given; the content property and content() both return
 * the project, the latter cast unchecked to Comparable<Any>, and the row type is RECAP.
 */
package app.cart

import adapteritems.ItemType
import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * Project row of the cart for a project with several items: its name, date and, as subtitle, the
 * price of its products.
 */
class ProjectTotal(val project: Project, val productCount: Int, val subtitle: String?) : RecapItem {
    /** The project, as the cart's actions read it. */
    val content: Project
        get() = project

    override fun type(): ItemType = ItemType.RECAP

    @Suppress("UNCHECKED_CAST")
    override fun content(): Comparable<Any> = project as Comparable<Any>
}
