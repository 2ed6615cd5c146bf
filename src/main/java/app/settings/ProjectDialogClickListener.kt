/*
 * Project dialog callback: the negative button (-2) clears the selected project, the positive
 * button (-1) replaces the controller's REMOVE subscription with a loader for the selected
 * project, and any other button is only logged.
 */
package app.settings

import android.content.DialogInterface
import android.util.Log
import app.core.options.ProjectSaveAction
import kotlin.jvm.internal.Lambda
import app.settings.ProjectListController as ProjectController

class ProjectDialogClickListener(val `this$0`: ProjectController) : Lambda<Unit>(2), Function2<DialogInterface, Int, Unit> {
  override fun invoke(dialog: DialogInterface, which: Int) {
    val controller = `this$0`
    if(which != -2) {
      if(which != -1) {
        Log.i("ProjectController", "Empty dialog button not handled.")
      } else {
        val project = ProjectController.getSelectedProject(controller)
        // With no selected project a positive click does nothing.
        if(project != null) {
          controller.subscriptions.replace(ProjectSaveAction.REMOVE, ProjectItemLoader(controller, project))
        }
      }
    } else {
      ProjectController.setSelectedProject(controller, null)
    }
  }
}
