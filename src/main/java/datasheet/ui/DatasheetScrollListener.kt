/*
 * Forwards each vertical scroll delta, boxed in a mutable IntRef, to a ScrollOffsetCapture that
 * the fragment runs against its view holder; dx is ignored.
 */
package datasheet.ui

import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment
import kotlin.jvm.internal.Ref

internal class DatasheetScrollListener(private val fragment: DatasheetFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val offset = Ref.IntRef().apply { element = dy }
        fragment.runWhenViewReady(ScrollOffsetCapture(recycler = recyclerView, offset = offset))
    }
}
