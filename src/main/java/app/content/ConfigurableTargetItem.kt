/*
 * A list item that wraps a ConfigurableTarget and draws it using the no-photo category layout.
 */
package app.content

import android.view.View
import android.widget.TextView
import adapteritems.ContentItem
import app.ui.holder.BaseItemHolder
import app.views.AbstractItemView
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurableTarget
import listadapter.ItemAdapter

/**
 * A row of the configurable targets chooser, showing the target's name.
 */
class ConfigurableTargetItem(target: ConfigurableTarget) : ContentItem<ConfigurableTarget>(target) {
    override fun getLayoutResInternal(): Int = R.layout.item_category_no_photo

    /**
     * The anonymous holder adds no behaviour of its own; the text is filled in by
     * bindViewHolderInternal.
     */
    override fun createViewHolderInternal(adapter: ItemAdapter, itemView: View): BaseItemHolder =
        object : AbstractItemView(itemView, adapter) {}

    /**
     * Empty rows get the same kind of holder as filled rows, so the same binding applies to both.
     */
    override fun createEmptyViewHolderInternal(adapter: ItemAdapter, itemView: View): BaseItemHolder =
        createViewHolderInternal(adapter, itemView)

    override fun bindViewHolderInternal(adapter: ItemAdapter, holder: BaseItemHolder, position: Int, payloads: List<Any>) {
        // content is asserted non-null, so an item without content throws here. The safe call
        // skips setting the text when the layout has no item_category_name view.
        holder.itemView.findViewById<TextView>(R.id.item_category_name)?.text = content!!.name()
    }
}
