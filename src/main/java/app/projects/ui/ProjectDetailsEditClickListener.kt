/*
 * Click handler that asks the details fragment to refresh its data, then opens its project in the
 * configurator.
 */
package app.projects.ui

import android.view.View
import app.configurator.ConfiguratorLoader
import app.settings.ErrorConsumer
import app.settings.ProjectListController
import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment
import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * Opens the project in the configurator when clicked.
 */
internal class ProjectDetailsEditClickListener(
    private val fragment: ProjectDetailsFragment,
    private val project: Project,
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        ProjectDetailsFragment.requestDataRefresh(fragment)
        // Throws if the fragment has no app controller or it is not a ProjectListController.
        val controller = fragment.appController!! as ProjectListController
        // Uses the controller's subscriptions and an error consumer built from that controller,
        // the project and 0.
        ConfiguratorLoader.openProjectInstance(
            controller.subscriptions,
            ErrorConsumer(
                controller,
                project,
                0,
            ),
            project = project
        )
    }
}
