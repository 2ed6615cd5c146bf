/*
 * Resets the project search held by the fragment's controller, then schedules a refresh of the
 * panel's search adapter.
 */
package app.projects.ui

import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch

class ProjectSearchResetAction(
    private val fragment: ProjectFragment,
    private val controller: ProjectSearchPanel
) : () -> Unit {

    override fun invoke() {
        // The controller and its current search must both exist, and the search must be a
        // ProjectSearch; otherwise this throws.
        val projectController = fragment.projectController!!
        val search = projectController.getSearchState().search()!!
        (search as ProjectSearch).reset()

        controller.searchAdapter.scheduleRefresh(true)
    }
}
