/*
 * Groups the recap views of one project. The constructor copies and sorts the views, then writes
 * each view's position, which ProjectRecapView uses to pick its photo and in its own equality.
 * Equality, hash and order of the group depend on the project alone. The count and price methods
 * sum the views' quantities and totals.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.project

import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.utils.PriceUtils
import java.io.Serializable
import java.math.BigDecimal
import app.android.util.CollectionUtils

class RecapViewsByProject(
    private val project: Project,
    items: MutableList<ProjectRecapView>
) : Serializable, Comparable<RecapViewsByProject> {

    /**
     * Holds the sorted copy of the views given to the constructor; items() returns it typed as a
     * read-only List.
     */
    private val items = ArrayList<ProjectRecapView>()

    /**
     * Only the project counts, so two groups for the same project are equal whatever views they
     * hold.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is RecapViewsByProject) false else CollectionUtils.equals(project, other.project)
    }
    init {
        // The items are copied before the sort, so the caller's list keeps its order while the
        // stored list and the positions below follow the sorted order.
        this.items.addAll(items)
        this.items.sort()

        val size = this.items.size
        for (i in 0 until size) {
            val rpi = this.items[i]
            // hasMultipleItems counts the project's configurations, not the stored views. Example:
            // a project with three configurations and three sorted views gets MIDDLE, MIDDLE,
            // BOTTOM, while a project with one configuration gets ALONE.
            if (hasMultipleItems()) {
                if (i == size - 1) {
                    rpi.setProjectPosition(ProjectRecapView.ProjectRecapItemPosition.BOTTOM)
                } else {
                    rpi.setProjectPosition(ProjectRecapView.ProjectRecapItemPosition.MIDDLE)
                }
            } else {
                rpi.setProjectPosition(ProjectRecapView.ProjectRecapItemPosition.ALONE)
            }
        }
    }

    fun hasMultipleItems(): Boolean {
        return project.allConfigurations().size > 1
    }

    override fun hashCode(): Int {
        var result = 0
        result = CollectionUtils.hash(result, project)
        return result
    }

    fun items(): List<ProjectRecapView> = items

    /**
     * Sums quantities, so a view with quantity 2 and one with quantity 1 give 3.
     */
    fun productCount(): Int {
        var amount = 0
        for (item in items) {
            amount += item.quantity
        }
        return amount
    }

    /**
     * Adds each view's total with quantity applied. It formats the sum with the first non-null
     * catalog among the views, or with the main catalog when there are no views or none has a
     * catalog.
     */
    fun productsPriceAsString(): String {
        var catalog = null as Catalog?
        var totalPrice = BigDecimal.ZERO
        for (item in items) {
            totalPrice = totalPrice.add(item.totalPrice())
            if (catalog == null) {
                catalog = item.configuration.catalog()
            }
        }
        return PriceUtils.priceAsString(catalog ?: Model.controller().mainCatalog(), totalPrice)
    }

    fun project(): Project = project

    override operator fun compareTo(other: RecapViewsByProject): Int {
        return CollectionUtils.compare(project, other.project)
    }
}
