/*
 * Moves the header photo by the latest scroll delta, but passes Int.MIN_VALUE instead whenever
 * item 0 is fully visible. For example, dy 15 at the top becomes Int.MIN_VALUE.
 */
package datasheet.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class ScrollOffsetCapture(
    private val recycler: RecyclerView,
    private val offset: Ref.IntRef,
) : (DescriptionViewHolder) -> Unit {
    override fun invoke(holder: DescriptionViewHolder) {
        with(recycler.layoutManager as LinearLayoutManager) {
            if (findFirstCompletelyVisibleItemPosition() == 0) offset.element = Int.MIN_VALUE
        }
        holder.scrollPhoto(offset.element)
    }
}
