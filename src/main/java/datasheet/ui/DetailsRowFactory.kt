/*
 * attach must come before obtainRow whenever no recycled row is left, because inflation uses the
 * inflater it sets; release drops both the inflater and the kept rows. Kept rows are found again
 * through the view's tag, which must hold a MoreInfoViewHolder.
 */
package datasheet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Builds the rows of the datasheet's details lists; rows handed back with recycle are kept by
 * kind and given out again before new ones are inflated.
 */
class DetailsRowFactory {
    private var inflater: LayoutInflater? = null
    private val recycled = HashMap<DetailsItemType, ArrayList<View>>()

    /** Rows are inflated with this context from now on. */
    fun attach(context: Context) {
        inflater = LayoutInflater.from(context)
    }

    /** Forgets the context and the kept rows. */
    fun release() {
        recycled.clear()
        inflater = null
    }

    /** A row of the kind, reused when one was recycled; the caller adds it to its parent. */
    fun obtainRow(parent: ViewGroup, type: DetailsItemType): MoreInfoViewHolder {
        // Takes the last kept row of the kind, so reuse is last in, first out; an empty or missing
        // list falls through to inflating a new row.
        val kept = recycled[type]?.let { if (it.isEmpty()) null else it.removeAt(it.size - 1) }
        // Inflating without attach, or after release, throws on inflater!!.
        return kept?.tag as MoreInfoViewHolder?
            ?: MoreInfoViewHolder(inflater!!.inflate(type.viewId, parent, false), type)
    }

    /** Keeps a row built here for a later obtainRow; other views are left alone. */
    fun recycle(view: View) {
        // Skips views whose tag is not a MoreInfoViewHolder; the holder's type picks the pool, and
        // a view recycled twice is kept twice.
        val holder = view.tag as? MoreInfoViewHolder ?: return
        recycled.getOrPut(holder.type) { ArrayList() }.add(view)
    }
}
