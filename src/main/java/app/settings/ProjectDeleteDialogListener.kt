/*
 * On the positive button it starts a ProjectsLoader under ProjectSaveAction.REMOVE through the
 * controller's subscriptions. The negative button is ignored silently, and any other button is
 * only logged.
 */
package app.settings

import android.content.DialogInterface
import android.util.Log
import app.core.options.ProjectSaveAction

internal class ProjectDeleteDialogListener(private val controller: ProjectListController) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> controller.subscriptions.start(
                ProjectSaveAction.REMOVE,
                ProjectsLoader(controller),
            )

            DialogInterface.BUTTON_NEGATIVE -> Unit
            else -> Log.i("ProjectController", "Empty dialog button not handled.")
        }
    }
}
