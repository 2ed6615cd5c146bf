package app.projects.ui

import android.os.Bundle
import app.navigation.projects.ProjectContentType
import app.settings.NavigationController
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem

/**
 * Runs once the project fragment's view has been laid out.
 */
internal class ProjectFragmentAfterLayoutAction(
    private val fragment: ProjectFragment,
    private val bundle: Bundle?,
) : (ProjectSearchPanel) -> Unit {

    /**
     * Each `controller!!` throws if the fragment has no controller, so this must only run while
     * the fragment is attached.
     */
    override fun invoke(binding: ProjectSearchPanel) {
        val projectData = fragment.projectController!!.projectData
        val hasBackingStack =
            projectData.searchType!!.tryEmpty(bundle != null)
        if (hasBackingStack) {
            fragment.projectController!!.projectData.searchType?.pushItem(
                ProjectNavigationItem(displayMode = ProjectContentType.PROJECT_LIST)
            )
        } else {
            val navigationController = fragment.projectController!! as NavigationController
            // If there is no search type or its stack is empty, nothing is replaced, but the field
            // texts are still filled below.
            navigationController.navigationState.searchType?.peekTop()?.let {
                navigationController.replaceItem(it, null)
            }
        }
        // Runs on both branches so the search fields reflect whatever navigation state was just
        // chosen.
        binding.searchAdapter.fillFieldTexts()
    }
}
