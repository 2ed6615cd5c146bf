/*
 * Finds the R.id.recycler view in the holder and casts it to RecyclerView, which throws on a
 * mismatch.
 */
package app.fragments.bindings

import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.duvivier.R

class RecyclerLookup(
		private val holder: SingleLazyViewHolder
):
		() -> RecyclerView {

	override fun invoke () = holder.findView(R.id.recycler) as RecyclerView
}
