/*
 * Wraps one ProjectRecapView as a cart row of kind CONFIG. recapView, content and content() all
 * return that same recap, and configuration reads through to it.
 */
package adapteritems

import app.cart.RecapItem
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView

/**
 * Cart row of one configuration recap of a project.
 */
class ProjectRecapItem(val recap: ProjectRecapView) : RecapItem {
    /** Whether the row is selected; the cart adapter carries it over to the same configuration's next row. */
    @JvmField
    var selected: Boolean = false

    /**
     * Both this property and type() give CONFIG, whatever the recap holds.
     */
    override val type: ItemType
        get() = ItemType.CONFIG

    /** The recap, as the cart's actions and price total read it. */
    val recapView: ProjectRecapView
        get() = recap

    val content: ProjectRecapView
        get() = recap

    val configuration: Configuration
        get() = recap.configuration

    override fun type(): ItemType = type

    /**
     * The cast is unchecked, so the recap is returned as it is for comparison.
     */
    @Suppress("UNCHECKED_CAST")
    override fun content(): Comparable<Any> = recap as Comparable<Any>
}
