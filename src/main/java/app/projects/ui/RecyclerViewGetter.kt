/*
 * Looks up the project recycler view in the holder on each call and casts the found view to
 * RecyclerView.
 */
package app.projects.ui

import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.duvivier.R

class RecyclerViewGetter(
    private val holder: ProjectHeaderHolder
) : () -> RecyclerView {

    override fun invoke(): RecyclerView = holder.findView(R.id.fragment_project_recycler) as RecyclerView
}
