/*
 * Applies a project summary to the project loaded in the recap tool and queues a save. The project
 * is reached through the recap's controller and its project state, and both must be present. When
 * the summary qualifies, its name and its customer and user-login tags are written onto the
 * project. The session store's source then executes SAVE_PROJECT_INFO with a reload action built
 * from the store and the project.
 */
package app.visualization

import com.talrerel.osmose.android.activities.BaseActivity as ControllerActivity
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import app.settings.ProjectListController as AppProjectController
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import app.selection.ProjectSummary
import app.configurator.ConfigurationRequest as LowerRequest
import app.core.ServiceLocator
import app.core.options.ProjectSaveAction as CompoundKey
import app.core.options.ProjectPresenter as DefaultSessionStore
import app.core.options.ProjectReloadAction as SceneControllerSubscription
import com.talrerel.osmose.android.activities.fragments.controller

internal class ProjectInfoUpdater(
    private val recap: ToolRecap,
    private val projectUpdate: ProjectSummary
) : (BaseFragment2) -> Unit {
    override fun invoke(holder: BaseFragment2) {
        // The recap's host must be a ControllerActivity, or this cast throws ClassCastException.
        val projectController = (recap.host as ControllerActivity)
            .getComponent(CatalogArgs.PROJECTS_IN_ACTIVITY) as AppProjectController
        // If the controller, its project state or the project is null, the !! throws before any
        // field is changed.
        val project = recap.controller
            ?.let { it.projectState!!.project }!!
        // Fields change and a save is queued only when projectUpdate.isEmpty is true; otherwise the
        // call does nothing.
        if (projectUpdate.isEmpty) {
            project.setName(projectUpdate.name)
            // Each tag goes into its own category, customer name and then user login.
            project.replaceUniqueTagOfCategory(projectUpdate.customerTag, LocalTag.ProjectTagCategory.CUSTOMER_NAME)
            project.replaceUniqueTagOfCategory(projectUpdate.userLoginTag, LocalTag.ProjectTagCategory.USER_LOGIN)
            // The store must be a DefaultSessionStore whose source is a LowerRequest, or the casts
            // throw and nothing is saved.
            val store = ServiceLocator.getSessionStore() as DefaultSessionStore
            (store.source as LowerRequest).execute(
                CompoundKey.SAVE_PROJECT_INFO,
                SceneControllerSubscription(store, project)
            )
        }
    }
}
