/*
 * Builds a new project navigation item from only the display mode and project id of the given one.
 */
package app.projects.ui

import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem

object NavigationItemCopier : (ProjectNavigationItem) -> ProjectNavigationItem {
    override fun invoke(item: ProjectNavigationItem) =
        ProjectNavigationItem(item.displayMode, item.projectId)
}
