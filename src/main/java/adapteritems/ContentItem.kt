/*
 * Provides a generic base for FlexibleAdapter rows that are either a content row of type T or a
 * fixed-size header or footer spacer. The spacer constructors set the type from the footer flag
 * and leave content null, and the single-argument constructor makes an OTHER row. The adapter
 * callbacks branch on type and hand OTHER rows to the subclass's *Internal methods. These rows
 * carry no section header, and drag and swipe are turned off when each instance is constructed.
 */
package adapteritems

import listadapter.ItemAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.android.util.CollectionUtils as ObjectUtils
import com.talrerel.osmose.android.duvivier.R
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import app.ui.holder.BaseItemHolder

/**
 * Both fields are exposed to Java as plain fields. For OTHER rows, content must be a non-null
 * Comparable, since content() casts it whenever rows are sorted.
 */
abstract class ContentItem<T>(
    @JvmField val type: ItemType,
    @JvmField val content: T?,
    val specialItemSize: Int,
    val horizontalScroll: Boolean
) : AbstractFlexibleItem<BaseItemHolder>(),
    ListItem {
    constructor(specialItemSize: Int, footer: Boolean, horizontalScroll: Boolean = false) :
            this(if (footer) ItemType.FOOTER else ItemType.HEADER, null, specialItemSize, horizontalScroll)

    /** The same spacer, as the rows that name the footer flag first build it. */
    constructor(footer: Boolean, specialItemSize: Int, horizontalScroll: Boolean = false) :
            this(specialItemSize, footer, horizontalScroll)

    constructor(content: T?) :
            this(ItemType.OTHER, content, 0, false)

    /**
     * The spacer constructor in the form the Java rows call it, with Kotlin's default mask: bit 4
     * leaves horizontalScroll at its default, false; the marker is unused.
     */
    constructor(footer: Boolean, specialItemSize: Int, horizontalScroll: Boolean, mask: Int, marker: Any?) :
            this(footer, specialItemSize, if (mask and 4 != 0) false else horizontalScroll)

    /**
     * Runs for every constructor, so neither spacers nor content rows start out draggable or
     * swipeable.
     */
    init {
        isDraggable = false
        isSwipeable = false
    }

    override fun bindViewHolder(
        adapter: ItemAdapter,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (type) {
            ItemType.FOOTER, ItemType.HEADER -> {
                // A spacer fills the cross axis and takes specialItemSize pixels along the scroll
                // axis. For example, 24 on a horizontal list gives width 24 and height
                // MATCH_PARENT, and the params are reassigned so the view lays out again.
                val layoutParams = holder.itemView.layoutParams
                if (horizontalScroll) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.width = specialItemSize
                } else {
                    layoutParams.height = specialItemSize
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                holder.itemView.layoutParams = layoutParams
            }
            ItemType.OTHER -> bindViewHolderInternal(adapter, holder as BaseItemHolder, position, payloads)
            else -> {}
        }
    }

    abstract fun bindViewHolderInternal(
        adapter: ItemAdapter,
        holder: BaseItemHolder,
        position: Int,
        payloads: List<Any>
    )

    /**
     * Header rows sort first and footer rows last. Two OTHER rows compare through content(), and
     * two spacers of one type compare equal.
     */
    override fun compareTo(other: ListItem): Int {
        return if (type == other.type()) {
            if (type == ItemType.OTHER) {
                content().compareTo(other.content())
            } else {
                0
            }
        } else when {
            type == ItemType.HEADER -> -1
            type == ItemType.FOOTER -> 1
            other.type() == ItemType.HEADER -> 1
            other.type() == ItemType.FOOTER -> -1
            else -> 0
        }
    }

    /**
     * Null content throws NullPointerException first. Only the Comparable part of the cast is
     * checked at runtime, because the type argument is erased.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun content(): Comparable<Any> {
        return content!! as Comparable<Any>
    }

    override fun createViewHolder(
        view: View,
        adapter: ItemAdapter
    ): BaseItemHolder {
        return when (type) {
            ItemType.OTHER -> createViewHolderInternal(adapter, view)
            ItemType.HEADER, ItemType.FOOTER -> createEmptyViewHolderInternal(adapter, view)
            else -> createViewHolderInternal(adapter, view)
        }
    }

    abstract fun createEmptyViewHolderInternal(
        adapter: ItemAdapter,
        view: View
    ): BaseItemHolder

    abstract fun createViewHolderInternal(
        adapter: ItemAdapter,
        view: View
    ): BaseItemHolder

    /**
     * Equality adds specialItemSize to type and content, so spacers of one type but different
     * sizes differ. Both equals and hashCode are final, and hashCode chains the same three fields,
     * so subclasses cannot break the pairing.
     */
    final override fun equals(other: Any?): Boolean {
        return try {
            if (other !is ContentItem<*>) return false
            if (!ObjectUtils.areEqual(type, other.type)) return false
            if (!ObjectUtils.areEqual(content, other.content)) return false
            if (!ObjectUtils.areEqual(specialItemSize, other.specialItemSize)) return false
            true
        } catch (e: ClassCastException) {
            false
        }
    }

    final override fun getLayoutRes(): Int {
        return when (type) {
            ItemType.OTHER -> getLayoutResInternal()
            ItemType.HEADER -> R.layout.utils_list_header
            ItemType.FOOTER -> R.layout.utils_list_footer
            else -> getLayoutResInternal()
        }
    }

    abstract fun getLayoutResInternal(): Int

    final override fun hashCode(): Int {
        return ObjectUtils.hash(ObjectUtils.hash(ObjectUtils.hash(0, type), content), specialItemSize)
    }

    final override fun type(): ItemType {
        return type
    }
}
