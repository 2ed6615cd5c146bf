package app.projects.ui

import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment

/**
 * Shows the search panel of a project fragment.
 */
internal class ProjectFragmentShowAction(
    private val fragment: ProjectFragment,
) : (ProjectSearchPanel) -> Unit {
    /**
     * Always passes true, so this action can only show the panel, never hide it.
     */
    override fun invoke(binding: ProjectSearchPanel) = ProjectFragment.setSearchShown(fragment, true)
}
