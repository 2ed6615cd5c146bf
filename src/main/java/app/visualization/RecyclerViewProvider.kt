/*
 * Returns the owner's view with id recycler cast to RecyclerView; the cast throws if the view is
 * missing or mistyped.
 */
package app.visualization

import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.duvivier.R

class RecyclerViewProvider(
    private val owner: VideosSectionHolder,
) : () -> RecyclerView {
    override fun invoke(): RecyclerView =
        owner.findViewById(R.id.recycler) as RecyclerView
}
