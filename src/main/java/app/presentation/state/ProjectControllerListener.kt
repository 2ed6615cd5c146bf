package app.presentation.state

import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem

/**
 * The projects screen, told by the project presenter which project screen is on top, to update
 * its toolbar buttons.
 */
interface ProjectControllerListener : ValueReceiver<ProjectNavigationItem>
