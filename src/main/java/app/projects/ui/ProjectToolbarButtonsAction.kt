/*
 * Refreshes the delete, sort and search buttons of a project search panel from the controller's
 * result cache. Each button's visibility comes from isButtonChecked on that cache, and the sort
 * and search buttons are touched only when the controller enables them. A dormant flag, true until
 * a visible button is found, is passed to the visibility animations of the sort and search
 * buttons. When visible, the search button gets a neutral or an opaque tint, depending on whether
 * SEARCH is in the cache's tertiary set.
 */
package app.projects.ui

import androidx.appcompat.content.res.AppCompatResources
import app.android.base.TintableView
import app.presentation.state.SearchAction
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem

/**
 * Updates visibility, click listeners and tints of the project toolbar buttons.
 */
internal class ProjectToolbarButtonsAction(
    private val fragment: ProjectFragment,
    private val item: ProjectNavigationItem,
) : (ProjectSearchPanel) -> Unit {

    override fun invoke(binding: ProjectSearchPanel) {
        val controller = fragment.projectController!!
        val resultCache = controller.projectData.resultCache
        val deleteAllowed = resultCache.isButtonChecked(SearchAction.DELETE)
        binding.setButtonVisible(SearchAction.DELETE, deleteAllowed)
        // Delete is always animated with true, whether it is shown or not.
        ProjectFragment.animateButtonVisibility(
            fragment,
            binding.getButton(SearchAction.DELETE),
            true
        )
        // Example: delete hidden and sort shown gives true for the sort animation, then false for
        // the search animation.
        var dormant = !deleteAllowed

        if (controller.isButtonEnabled(SearchAction.SORT)) {
            val sortingAllowed = controller.projectData.resultCache
                .isButtonChecked(SearchAction.SORT)
            binding.setButtonVisible(SearchAction.SORT, sortingAllowed)
            val button = binding.getButton(SearchAction.SORT)
            // Mode 0 makes the listener open the sort dialog.
            button.setOnClickListener(
                ProjectNavigationClickListener(fragment, item, 0)
            )
            ProjectFragment.animateButtonVisibility(fragment, button, dormant)
            if (sortingAllowed) {
                dormant = false
            }
        }
        if (controller.isButtonEnabled(SearchAction.SEARCH)) {
            val visible = controller.projectData
                .resultCache.isButtonChecked(SearchAction.SEARCH)
            binding.setButtonVisible(SearchAction.SEARCH, visible)
            val button = binding.getButton(SearchAction.SEARCH)
            // Mode 1 makes the listener push or show search results.
            button.setOnClickListener(
                ProjectNavigationClickListener(fragment, item, 1)
            )
            if (visible) {
                // Throws unless the search button implements TintableView; the cast only happens
                // while the button is visible.
                val button = button as TintableView
                // Throws if tertiary is not a Set. If SEARCH is in it, the neutral colors below
                // are used; otherwise the opaque ones.
                val active = (controller.projectData.resultCache
                    .tertiary as Set<*>).contains(SearchAction.SEARCH)
                val context = binding.context
                if (active) {
                    button.setBackgroundTint(
                        AppCompatResources.getColorStateList(
                            context,
                            R.color.buttons_themable_neutral_background
                        )
                    )
                    button.setTopColor(
                        AppCompatResources.getColorStateList(
                            context,
                            R.color.button_themable_neutral_top_color,
                        )
                    )
                    button.setDrawableTint(
                        AppCompatResources.getColorStateList(
                            context,
                            R.color.button_themable_neutral_top_color,
                        )
                    )
                } else {
                    button.setBackgroundTint(
                        AppCompatResources.getColorStateList(
                            context,
                            R.color.buttons_background_opaque,
                        )
                    )
                    button.setTopColor(
                        AppCompatResources.getColorStateList(
                            context,
                            R.color.buttons_background_opaque_top_color,
                        )
                    )
                    button.setDrawableTint(
                        AppCompatResources.getColorStateList(
                            context,
                            R.color.buttons_background_opaque_top_color,
                        )
                    )
                }
            }
            // Search never updates dormant, so this uses the value left by delete and sort.
            ProjectFragment.animateButtonVisibility(fragment, button, dormant)
        }
    }
}
