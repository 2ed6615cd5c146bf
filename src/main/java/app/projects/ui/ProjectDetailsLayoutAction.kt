/*
 * Prepares a details holder: binds the fragment's current project if one is set, then clips the
 * edition layout to rounded corners.
 */
package app.projects.ui

import android.widget.LinearLayout
import app.launch.RoundedOutlineProvider
import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment
import com.talrerel.osmose.android.duvivier.R

/**
 * Binds the fragment's project and rounds the corners of the edition layout.
 */
internal class ProjectDetailsLayoutAction(
    private val fragment: ProjectDetailsFragment,
) : (ProjectDetailsHolder) -> Unit {

    override fun invoke(holder: ProjectDetailsHolder) {
        // With no project, binding is skipped but the rounding below still runs.
        ProjectDetailsFragment.getProject(fragment)?.let { ProjectDetailsFragment.bindProject(fragment, holder, it) }
        val projectEditionLayout =
            holder.findView(
                R.id.fragment_project_details_edition_layout
            ) as LinearLayout
        // Read as a whole pixel offset, then turned into the float radius for the outline
        // provider.
        val cornerRadius = projectEditionLayout.resources.getDimensionPixelOffset(
            R.dimen.cells_rounding
        ).toFloat()
        projectEditionLayout.outlineProvider = RoundedOutlineProvider(cornerRadius)
        // Without clipToOutline the outline does not clip, and children draw past the rounded
        // corners.
        projectEditionLayout.clipToOutline = true
    }
}
