package app.projects.ui

import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch

class SearchActivatedCheck(val fragment: ProjectFragment) : (ProjectSearchPanel, () -> Unit) -> Boolean {

    /**
     * Returns true when the back action was consumed, either by closing an active search or by
     * popping the back stack.
     */
    override fun invoke(panel: ProjectSearchPanel, callback: () -> Unit): Boolean {
        if (panel.searchAdapter.isShown && (fragment
                .controller!!
                .projectData
                .search()!! as ProjectSearch)
                .isActivated
        ) {
            fragment.setSearchVisible(false)
            return true
        } else {
            // Returns false when there is no back stack.
            return fragment.controller!!.projectData.backStack?.pop(false) ?: false
        }
    }
}
