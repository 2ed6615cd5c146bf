/*
 * A function object run with a configuration read for a furniture. It wraps the configuration in a
 * new Project and passes one classic-usage recap view of it to CartHelper. The subscription goes
 * into the controller's subscriptions. Success runs a kind 5 MultiTaskRunnable2, and failure goes
 * to a kind 2 ErrorConsumer that holds the same project.
 */
package app.settings

import app.callback.Action
import app.cart.CartHelper
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.core.model.objects.server.Furniture

/**
 * Adds the configuration read for a catalog furniture to the cart, in a project of its own; once it
 * is saved the controller's activity tells the user, with a button that opens the cart. [category]
 * is the catalog category a configurable furniture was chosen in, null otherwise.
 */
class CatalogItemAddAction(
    private val controller: CatalogController,
    private val furniture: Furniture,
    private val category: CatalogItem?,
) : (Configuration) -> Unit {
    override fun invoke(configuration: Configuration) {
        val project = Project()
        // The project keeps a copy under a new instance id: the cart gets that copy.
        val configurationId = project.addConfiguration(configuration)
        // Built before subscribing, so the success Action only has to run it.
        val added = MultiTaskRunnable2(controller, controller.activity, 5)
        // The recap view is built from the configuration looked up by the returned id, not from
        // the argument. If that lookup returns null, the !! throws here, before anything is
        // subscribed.
        CartHelper().subscribe(
            controller.subscriptions,
            Action { added.run() },
            ErrorConsumer(controller, project, 2),
            listOf(ProjectRecapView.classicUsage(project.getConfiguration(configurationId, false)!!, project)),
            project,
            true,
        )
    }
}
