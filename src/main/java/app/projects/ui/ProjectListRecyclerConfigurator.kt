/*
 * Sets up the holder's list as a vertical grid with the fragment's adapter, item spacing, a column
 * count and the title as header. It pads the title to the fragment's side margin and registers the
 * configurator in the fragment's cleanups before attaching it.
 */
package app.projects.ui

import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.activities.fragments.projects.ProjectListFragment
import com.talrerel.osmose.android.duvivier.R
import app.recycler.RecyclerConfigurator

class ProjectListRecyclerConfigurator(
    private val fragment: ProjectListFragment
) : (ProjectHeaderHolder) -> Unit {

    override fun invoke(holder: ProjectHeaderHolder) {
        with(holder) {
            headerView.value.setHasFixedSize(true)

            // Only the horizontal padding changes to the side margin; top and bottom padding are
            // kept.
            titleView.value.setPadding(fragment.sideMargin, titleView.value.paddingTop, fragment.sideMargin, titleView.value.paddingBottom)

            // The fragment's adapter must already exist, or the !! throws.
            RecyclerConfigurator.createGridRecycler(
                headerView.value,
                fragment.adapter!!,
                RecyclerView.VERTICAL
            ).apply {
                addSpacing(
                    resources.getDimensionPixelOffset(R.dimen.projects_recyclers_itemsmargin)
                )
                // Three columns when bodyView is true, one otherwise.
                setSpanCount(if (bodyView) 3 else 1)
                headerView = titleView.value
                // Registered for cleanup before attach is called.
                fragment.cleanups += this
                attach()
            }
        }
    }
}
