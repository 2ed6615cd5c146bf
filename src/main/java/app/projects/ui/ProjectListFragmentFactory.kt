/*
 * Builds a ProjectListFragment whose arguments carry the opening animation settings and the
 * navigation item to show.
 */
package app.projects.ui

import android.os.Bundle
import app.fragments.bindings.NavigationMode
import app.presentation.state.CatalogArgs
import app.fragments.bindings.FragmentAnimations
import com.talrerel.osmose.android.activities.fragments.projects.ProjectListFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem

/**
 * Creates [ProjectListFragment] instances.
 */
internal object ProjectListFragmentFactory {

    fun create(
        targetedController: CatalogArgs,
        projectItem: ProjectNavigationItem,
    ): ProjectListFragment {
        return ProjectListFragment().apply {
            arguments = Bundle().apply {
                FragmentAnimations.putOpeningArgs(
                    this,
                    if (targetedController === CatalogArgs.PROJECTS_IN_ACTIVITY) {
                        NavigationMode.NORMAL
                    } else {
                        NavigationMode.DRAWER
                    },
                    null,
                )
                // Anything that reads the item back from the arguments must use this exact key.
                putParcelable(
                    "NAVIGATION_ITEM_KEY",
                    projectItem
                )
            }
        }
    }
}
