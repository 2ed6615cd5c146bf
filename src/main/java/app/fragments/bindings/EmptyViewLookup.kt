/*
 * Finds the view with the platform id android.R.id.empty in the holder.
 */
package app.fragments.bindings

import android.view.View

class EmptyViewLookup(
		private val holder: TripleLazyViewHolder
):
		() -> View {

	override fun invoke (): View = holder.findView(android.R.id.empty)
}
