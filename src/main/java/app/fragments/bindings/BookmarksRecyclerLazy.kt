/*
 * Looks up the bookmarks recycler in the owner's views on each call; the cast throws if the view
 * with that id is not a RecyclerView.
 */
package app.fragments.bindings

import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.duvivier.R.id as IdResources

internal class BookmarksRecyclerLazy(
    private val owner: TripleLazyViewHolder,
) : () -> RecyclerView {
    override fun invoke(): RecyclerView = owner.findView(
        IdResources.fragment_bookmarks_recycler,
    ) as RecyclerView
}
