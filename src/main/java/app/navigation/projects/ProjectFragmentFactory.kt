/*
 * Builds the fragment for each back stack entry of the projects screen and gives each entry a tag.
 * createFragment chooses by the entry's display mode: list and search entries both go through
 * ProjectListFragmentFactory, while a single project gets a details fragment carrying its opening
 * arguments and the entry. keyOf joins the mode, the controller and the project id, so the same
 * entry under the same controller always gives the same key.
 */
package app.navigation.projects

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.fragments.bindings.FragmentAnimations
import app.fragments.bindings.NavigationMode
import app.navigation.BackStackController
import app.navigation.BackStackItem
import app.navigation.ManagerProvider
import app.presentation.state.CatalogArgs
import app.presentation.state.ItemPresenter
import app.projects.ui.ProjectListFragmentFactory
import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem

/**
 * Back stack of the projects screen: the project list, the search results and a project's
 * details, each shown in its own fragment in the projects container.
 */
class ProjectFragmentFactory(
    containerId: Int,
    listener: ItemPresenter,
    managerProvider: ManagerProvider,
    targetedController: CatalogArgs,
) : BackStackController(containerId, listener, managerProvider, targetedController) {

    override fun createFragment(item: BackStackItem): Fragment {
        // Every entry must be a ProjectNavigationItem; any other item type throws
        // ClassCastException here.
        val projectItem = item as ProjectNavigationItem
        return when (projectItem.displayMode) {
            ProjectContentType.PROJECT_LIST,
            ProjectContentType.SEARCH_RESULT -> ProjectListFragmentFactory.create(targetedController, projectItem)
            ProjectContentType.SINGLE_PROJECT -> ProjectDetailsFragment().apply {
                // Read back by the details loader under the same key as the list fragments use. The
                // fragment has a targetedController of its own, so the factory's is named.
                arguments = Bundle().apply {
                    // Only the PROJECTS_IN_ACTIVITY controller opens details in NORMAL mode; every
                    // other controller gets DRAWER.
                    FragmentAnimations.putOpeningArgs(
                        this,
                        if (this@ProjectFragmentFactory.targetedController === CatalogArgs.PROJECTS_IN_ACTIVITY) NavigationMode.NORMAL else NavigationMode.DRAWER,
                        this@ProjectFragmentFactory.targetedController,
                    )
                    putParcelable("NAVIGATION_ITEM_KEY", projectItem)
                }
            }
        }
    }

    override fun keyOf(item: BackStackItem): String {
        val projectItem = item as ProjectNavigationItem
        // A missing project id becomes -1, so a list entry under PROJECTS_IN_ACTIVITY gives
        // ProjectFragmentTag_PROJECT_LIST_PROJECTS_IN_ACTIVITY_-1.
        return "ProjectFragmentTag_" + projectItem.displayMode.name + "_" + targetedController.name + "_" +
            (projectItem.projectId ?: -1L)
    }
}
