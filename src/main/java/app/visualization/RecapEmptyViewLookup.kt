/*
 * Returns the view the holder finds for the recap's empty-state id, or null.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class RecapEmptyViewLookup(
        private val holder: RecapFragmentHolder
) : () -> View? {
    override fun invoke(): View? =
            holder.findView(R.id.fragment_recap_empty)
}
