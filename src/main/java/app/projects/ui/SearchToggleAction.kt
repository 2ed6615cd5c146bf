/*
 * Expands or collapses the search panel with animation. Showing it forces the state of each bottom
 * menu button, and hiding it clears those forced states; nothing happens when the controller
 * disables the search button.
 */
package app.projects.ui

import app.launch.AnimationMode
import app.presentation.state.SearchAction
import app.settings.NavigationController
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment

/**
 * Changes visibility of search panel.
 */
internal class SearchToggleAction(
    private val fragment: ProjectFragment,
    private val visible: Boolean,
) : (ProjectSearchPanel) -> Unit {


    override fun invoke(binding: ProjectSearchPanel) {
        val controller = fragment.projectController!!
        if (controller.isButtonEnabled(SearchAction.SEARCH)) {
            binding.searchAdapter.setExpanded(
                AnimationMode.ANIMATE,
                visible,
            )
            // Each pass re-reads projectController and casts it to NavigationController, which
            // throws if the controller is not one.
            for (button in ProjectFragment.BOTTOM_MENU_BUTTONS) {
                if (visible) {
                    (fragment.projectController!! as NavigationController).forceButtonState(button)
                } else {
                    (fragment.projectController!! as NavigationController).clearButtonForcedState(button)
                }
            }
        }
    }
}
