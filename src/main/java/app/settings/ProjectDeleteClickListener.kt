/*
 * Handles the buttons of the project deletion dialog using the controller's pending dataSource
 * pair (project, delete-from-server-and-cloud flag). Negative drops the pending pair. Positive,
 * when a pair is pending, detaches the project's basic configurations and saves the project
 * through the session store, with a ProjectDeletionCallback built from the flag. Any other button
 * is only logged.
 */
package app.settings

import android.content.DialogInterface
import android.util.Log

import callbacks.SimpleCallback
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import app.core.options.ProjectPresenter as DefaultProjectManager
import projects.ProjectDeletionCallback
import app.core.ServiceLocator

import java.util.ArrayList

internal class ProjectDeleteClickListener(private val controller: ProjectListController) : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) {
        when(p2) {
            DialogInterface.BUTTON_NEGATIVE -> controller.dataSource = null
            // A positive click with no pending pair does nothing.
            DialogInterface.BUTTON_POSITIVE -> if (controller.dataSource != null) {
                val projectManager = ServiceLocator.getSessionStore()
                val project: Project = controller.dataSource!!.first
                val deleteFromServerAndCloud: Boolean = controller.dataSource!!.second
                // The session store must be a ProjectPresenter, or this cast throws
                // ClassCastException.
                val manager = projectManager as DefaultProjectManager
                // Collects the removed configurations so they can be passed to saveProjectChanges.
                val history = ArrayList<Configuration>()
                // Detach every basic configuration from the project before saving it
                for (configuration in project.basicConfigurations()) {
                    // Each configuration is recorded before it is removed by its instanceId, so
                    // the saved change still knows it.
                    history.add(configuration)
                    project.removeConfiguration(configuration.instanceId())
                }
                // No added or changed entries are passed, only the detached configurations,
                // together with the deletion callback.
                manager.saveProjectChanges(
                        project,
                        emptyList(),
                        emptyList(),
                        history,
                        ProjectDeletionCallback(deleteFromServerAndCloud, manager),
                        SimpleCallback(3)
                )
            }
            else -> Log.i("ProjectController", "Empty dialog button not handled.")
        }
    }
}
