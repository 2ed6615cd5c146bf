/*
 * Models one row of a sectioned FlexibleAdapter list that is either a real content row or a
 * fixed-size header or footer spacer, chosen by ItemType. The spacer constructor leaves content
 * null, and the content constructor sets type OTHER. Every adapter callback branches on the type:
 * OTHER rows go to the abstract *Internal methods that subclasses fill in, and spacers are sized
 * here. compareTo, equals and hashCode follow the same split, so spacers sort to the ends and
 * compare by type alone.
 */
package adapteritems

import listadapter.ItemAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.android.util.CollectionUtils as ObjectUtils
import com.talrerel.osmose.android.duvivier.R
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IHeader
import app.ui.holder.BaseItemHolder

/**
 * The header passed here places the row in a section of the sectionable adapter. content stays
 * null only for spacers, and content() then throws NullPointerException.
 */
abstract class BaseContentItem(
    private val type: ItemType,
    var content: Comparable<Any>?,
    header: IHeader<*>?,
    private val specialItemSize: Int,
    private val isHorizontalScroll: Boolean = false
) : AbstractSectionableItem<BaseItemHolder, IHeader<*>>(header),
    ListItem {
    constructor(
        specialItemSize: Int,
        footer: Boolean,
        isHorizontalScroll: Boolean
    ) :
            this(
                if (footer) ItemType.FOOTER else ItemType.HEADER,
                null, null, specialItemSize, isHorizontalScroll
            )

    @Suppress("UNCHECKED_CAST")
    constructor(content: Comparable<*>, header: IHeader<*>? = null) :
            this(ItemType.OTHER, content as Comparable<Any>, header, 0)

    override fun bindViewHolder(
        adapter: ItemAdapter,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (type) {
            ItemType.FOOTER, ItemType.HEADER -> {
                // Spacers fill the list across its scroll axis and take specialItemSize pixels
                // along it. With 48 and vertical scrolling, the view gets height 48 and width
                // MATCH_PARENT. With horizontal scrolling, it gets width 48 and full height.
                val layoutParams = holder.itemView.layoutParams
                if (isHorizontalScroll) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.width = specialItemSize
                } else {
                    layoutParams.height = specialItemSize
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // Assigning the params back makes the view request a new layout; changing the
                // object alone does not.
                holder.itemView.layoutParams = layoutParams
            }
            ItemType.OTHER -> bindViewHolderInternal(adapter, holder as BaseItemHolder, position, payloads as MutableList<Any?>)
            else -> {}
        }
    }

    abstract fun bindViewHolderInternal(
        adapter: ItemAdapter,
        holder: BaseItemHolder,
        position: Int,
        payloads: MutableList<Any?>?
    )

    /**
     * Headers sort before every other type and footers after, so a header against an OTHER row
     * gives -1, and an OTHER row against a footer also gives -1. Two OTHER rows compare by
     * content, and two spacers of one type tie at 0.
     */
    override fun compareTo(other: ListItem): Int {
        return if (type == other.type()) {
            if (type == ItemType.OTHER) {
                content!!.compareTo(other.content())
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

    override fun content(): Comparable<Any> {
        return content!!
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
     * Equality uses only type and content, so two spacers of the same type are equal even when
     * their sizes differ. hashCode mixes the same two fields to stay consistent with it.
     */
    override fun equals(other: Any?): Boolean {
        return try {
            if (other !is BaseContentItem) return false
            if (!ObjectUtils.areEqual(type, other.type)) return false
            if (!ObjectUtils.areEqual(content, other.content)) return false
            true
        } catch (e: ClassCastException) {
            false
        }
    }

    override fun getLayoutRes(): Int {
        return when (type) {
            ItemType.OTHER -> getLayoutResInternal()
            ItemType.HEADER -> R.layout.utils_list_header
            ItemType.FOOTER -> R.layout.utils_list_footer
            else -> getLayoutResInternal()
        }
    }

    abstract fun getLayoutResInternal(): Int

    override fun hashCode(): Int {
        return ObjectUtils.hash(ObjectUtils.hash(0, type), content)
    }

    override fun type(): ItemType {
        return type
    }
}
