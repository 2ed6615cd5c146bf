/*
 * Wires the delete button of the project search panel to a click dispatcher on the project
 * fragment. When the fragment was opened from the drawer, it also sets the projects title and
 * binds the back button.
 */
package app.projects.ui

import app.ui2.NavigationSource
import app.presentation.state.SearchAction
import app.ui2.ClickDispatcher
import app.fragments.bindings.NavigationMode
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers

class DeleteButtonBinder(val fragment: ProjectFragment) : (ProjectSearchPanel) -> Unit {

    override fun invoke(panel: ProjectSearchPanel) {
        panel.getButton(SearchAction.DELETE).setOnClickListener(ClickDispatcher(fragment, 10))
        if (fragment.openingMode == NavigationMode.DRAWER) {
            fragment.setToolbarTitle(TextHelpers.stringOfView(panel, R.string.projects))
            fragment.bindBackButton(NavigationSource.BACK)
        }
    }
}
