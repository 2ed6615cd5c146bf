/*
 * When the search form is shown, commits its values, refreshes the projects section of the hosting
 * activity and hides the search. Otherwise it does nothing.
 */
package app.projects.ui

import com.talrerel.osmose.android.activities.BaseActivity

import app.core.ToolboxSection
import app.ui.FragmentHost
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment

class SearchResetAction(val fragment: ProjectFragment) : (ProjectSearchPanel) -> Unit {
    override fun invoke(panel: ProjectSearchPanel) {
        val searchAdapter = panel.searchAdapter
        if (searchAdapter.isShown) {
            searchAdapter.commitValues()
            (fragment.baseController as BaseActivity).refresh(ToolboxSection.PROJECTS)
            fragment.setSearchVisible(false)
        }
    }
}
