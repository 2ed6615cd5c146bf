/*
 * Handles every button of ProjectCreationDialog, choosing behavior by the index it was built with.
 * 0 creates a project from the current selection's copy with the form values, 1 saves a duplicate,
 * 2 opens an empty-project warning, 3 requests deletion and pops the current screen, 4 cancels,
 * and any other index hands the form values to the dialog's listener. Every branch ends by
 * dismissing the dialog; the project branches only dismiss when projectHost or its
 * projectsController is null.
 */
package app.dialog

import android.view.View
import app.android.util.Pair2
import app.core.AppController
import app.core.options.ProjectCallback
import app.core.options.ProjectPresenter
import app.db2.DataAccess
import app.settings.ProjectDeleteClickListener
import app.settings.ProjectDialogType
import app.settings.ProjectListController
import app.settings.ProjectRecapPresenter
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.project.EnvironmentType
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import app.merged.TextHelpers

/**
 * Dispatch button tap behavior based on button index.
 */
class ProjectDialogClickListener(
    private val action: Int,
    private val dialog: ProjectCreationDialog
) : View.OnClickListener {

    /**
     * The when is the expression body, so each branch's final dismiss call gives onClick its Unit
     * result.
     */
    override fun onClick(v: View?) = when (action) {
        // Create a new project.
        0 -> {
            // Get project info.
            val data = dialog.collectFormValues(false)
            // A null host skips straight to dismissing.
            dialog.projectHost
                ?.let { recap ->
                    if (recap.projectsController != null) {
                        // Also needs a session store, which must be a ProjectPresenter or the cast
                        // below throws; a null store skips creation.
                        AppController.sessionStore?.let { store ->
                            val selection = recap.configurationSelection
                            val presenter = store as ProjectPresenter
                            val copy = selection.copy()
                            // Example: the feature enabled, environment type NONE and
                            // enableMultimeubleWithoutRoom off give false; the feature disabled
                            // always gives false.
                            val multipleAllowed = DataAccess.versionData.isMultimeubleEnabled &&
                                (
                                    selection.project.environment().type() != EnvironmentType.NONE ||
                                        DataAccess.versionData.settings().enableMultimeubleWithoutRoom
                                    )
                            val project = copy.project
                            // When true every configuration is cleared; otherwise the first in key
                            // order is kept and the others are removed.
                            if (multipleAllowed) {
                                project.clearConfigurations()
                            } else {
                                // Keep only the first configuration.
                                val iterator = project.configurations.keys.iterator()
                                // The first key is consumed so it survives; an empty map leaves
                                // nothing to remove.
                                if (iterator.hasNext()) {
                                    iterator.next()
                                }
                                while (iterator.hasNext()) {
                                    project.removeConfiguration(iterator.next())
                                }
                            }
                            // Form values replace the name, photo and the single customer and
                            // user-login tags before the project is prepared and created.
                            project.setName(data.name)
                            project.setPhoto(data.photo)
                            project.replaceUniqueTagOfCategory(
                                data.customerTag,
                                LocalTag.ProjectTagCategory.CUSTOMER_NAME
                            )
                            project.replaceUniqueTagOfCategory(
                                data.userLoginTag,
                                LocalTag.ProjectTagCategory.USER_LOGIN
                            )
                            project.prepareForCreation(true, false, true)
                            presenter.createProject(project, false, ProjectCallback(presenter, 1))
                        }
                    }
                }
            // Dismiss dialog.
            dialog.dismiss()
        }
        // Duplicate the current project.
        1 -> {
            // Get project info.
            val projectName = dialog.collectFormValues(true)
            // collectFormValues(true) appends the copy suffix when the name is unchanged;
            // saveWithDetails then receives the on-screen selection with those values.
            dialog.projectHost
                ?.let { recap ->
                    if (recap.projectsController != null) {
                        AppController.sessionStore?.let { store ->
                            val currentSelection = recap.configurationSelection
                            (store as ProjectPresenter).saveWithDetails(currentSelection, projectName)
                        }
                    }
                }
            // Dismiss dialog.
            dialog.dismiss()
        }
        // Create an empty project.
        2 -> {
            // Show confirm warning popup.
            dialog.projectHost
                ?.let { recap ->
                    recap.projectsController?.let { controller ->
                        val project = recap.recapController
                            ?.let { (it as ProjectRecapPresenter).projectState!!.project }!!
                        // The recap controller must be a ProjectRecapPresenter with a
                        // projectState, or the !! calls above throw; the projects controller must
                        // be a ProjectListController.
                        val presenter = controller as ProjectListController
                        // Keep a copy of the current project.
                        presenter.dataSource = Pair2(project.copy(), true)
                        // Create warning.
                        ConfirmDialog.newDialog(
                            true,
                            TextHelpers.stringOfPresenter(presenter, R.string.empty),
                            TextHelpers.stringOfPresenter(presenter, R.string.sentence_empty_project_warning),
                            TextHelpers.stringOfPresenter(presenter, R.string.empty),
                        ).apply {
                            // The answer to the warning empties the kept copy (data source).
                            dismissCallback = ProjectDeleteClickListener(presenter)
                            // Needs the presenter's activity, failing on !! when it is null; the
                            // warning stays on screen after this dialog is dismissed below.
                            show(
                                presenter.activity!!.supportFragmentManager,
                                ProjectDialogType.EMPTY.tag(presenter)
                            )
                        }
                    }
                }
            // Dismiss dialog.
            dialog.dismiss()
        }
        // Delete the current project.
        3 -> {
            // confirmDeleteProject is called first, then, in the same click, the navigator's
            // current screen is popped; a null current skips the pop.
            dialog.projectHost
                ?.let { recap ->
                    recap.projectsController?.let { controller ->
                        // Open confirm popup.
                        val project = recap.recapController
                            ?.let { (it as ProjectRecapPresenter).projectState!!.project }!!
                        (controller as ProjectListController).confirmDeleteProject(project)
                    }
                    recap.projectsController?.let { controller ->
                        // Close the current screen.
                        (controller as ProjectListController).navigator().current?.pop(false)
                    }
                }
            // Dismiss dialog.
            dialog.dismiss()
        }
        // Cancel.
        4 -> {
            // Dismiss dialog.
            dialog.dismiss()
        }
        // Validate.
        else -> {
            // Get project info.
            val data = dialog.collectFormValues(false)
            // Index 5 and any other unlisted index land here; with no listener set, or one removed
            // by clearCallback, the !! throws before dismiss runs.
            val listener = dialog.listener!!
            listener.onProjectReady(data)
            // Dismiss dialog.
            dialog.dismiss()
        }
    }
}
