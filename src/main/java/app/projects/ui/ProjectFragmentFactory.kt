/*
 * Builds a ProjectFragment whose argument bundle carries the opening arguments for the targeted
 * controller and a navigation mode chosen from it.
 */
package app.projects.ui

import android.os.Bundle
import app.fragments.bindings.FragmentAnimations
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import app.fragments.bindings.NavigationMode
import app.presentation.state.CatalogArgs

/** What builds the project fragments; ProjectFragment's companion is one. */
interface ProjectFragmentFactory {
  companion object {
    @JvmStatic
    fun createFragment(targetedController: CatalogArgs): ProjectFragment {
        val projectFragment = ProjectFragment()

        Bundle().also {
            // Only PROJECTS_IN_ACTIVITY opens in NORMAL mode; every other target gets DRAWER.
            val navigationMode = if (targetedController == CatalogArgs.PROJECTS_IN_ACTIVITY) {
                NavigationMode.NORMAL
            } else {
                NavigationMode.DRAWER
            }
            FragmentAnimations.putOpeningArgs(it, navigationMode, targetedController)
            // The bundle is attached after putOpeningArgs has filled it.
            projectFragment.arguments = it
        }

        return projectFragment
    }
}
}
