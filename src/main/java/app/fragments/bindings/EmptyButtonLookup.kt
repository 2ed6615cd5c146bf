/*
 * Finds fragment_bookmarks_empty_button by searching only within the holder's subtitle view.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton

class EmptyButtonLookup(
		private val holder: TripleLazyViewHolder
):
		() -> TalrerelButton {

	override fun invoke () = holder.subtitle.value.findViewById<TalrerelButton>(R.id.fragment_bookmarks_empty_button)
}
