/*
 * Chooses the toolbar title for a project navigation item from the position of its display mode.
 * Position 0 gives the projects title and 1 the search title. Position 2 gives the project name,
 * or a default when the name is null. Any other position reports a silent error through the host
 * and falls back to the projects title.
 */
package app.projects.ui

import app.diagnostics.ErrorReport2
import app.ui.FragmentHost
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem
import app.merged.TextHelpers

class ProjectTitleMapper(val fragment: ProjectFragment) : (ProjectNavigationItem) -> String {

    override fun invoke(projectItem: ProjectNavigationItem): String {
        // Matching on ordinal ties these cases to the enum's declaration order, so reordering the
        // enum changes which title is shown.
        return when (projectItem.displayMode.ordinal) {
            0 -> TextHelpers.stringOfFragment(fragment, R.string.projects)
            1 -> fragment.getString(R.string.search)
            2 -> {
                val value = projectItem.name
                if (value != null) {
                    com.bumptech.glide.DataHelpers.displayTitle(fragment.requireContext(), value, null)
                } else {
                    TextHelpers.stringOfFragment(fragment, R.string.my_project)
                }
            }
            else -> {
                (fragment.baseController as FragmentHost)
                    .showError(
                        ErrorReport2.silentError(
                            IllegalArgumentException("Display mode not supported by clickable title"),
                        ).error
                    )
                TextHelpers.stringOfFragment(fragment, R.string.projects)
            }
        }
    }
}
