/*
 * Handles back navigation from the search panel. If the form is shown and the project search is
 * activated, it hides the search and returns true. Otherwise it returns the result of popping the
 * project back stack, or false when there is no back stack.
 */
package app.projects.ui

import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch

class SearchActivatedCheck(val fragment: ProjectFragment) : (ProjectSearchPanel, () -> Boolean) -> Boolean {

    override fun invoke(panel: ProjectSearchPanel, callback: () -> Boolean): Boolean {
        if (panel.searchAdapter.isShown && (fragment
                .projectController!!
                .projectData
                .search()!! as ProjectSearch)
                .isActivated
        ) {
            fragment.setSearchVisible(false)
            return true
        } else {
            return fragment.projectController!!.projectData.backStack?.pop(false) ?: false
        }
    }
}
