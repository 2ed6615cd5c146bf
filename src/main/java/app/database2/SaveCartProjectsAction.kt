/*
 * For each recap with items, saves its project, finishes it against the target project, and
 * inserts one cart row per item. It then writes the generated ids back onto the items. The shared
 * ref ends up holding the finished project of the last non-empty recap.
 */
package app.database2

import app.db.TableRequest
import app.db.ValueCollector
import app.db2.DataAccess
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.views.project.RecapViewsByProject
import kotlin.jvm.internal.Ref

class SaveCartProjectsAction(
    private val recapViews: List<RecapViewsByProject>,
    private val projectRef: Ref.ObjectRef<Project>,
    private val project: Project,
    private val merge: Boolean,
    private val repository: CartTable
) : () -> Unit {
    override fun invoke() {
        for (recap in recapViews) {
            val recapProject = recap.project()
            val items = recap.items()
            // Empty recaps are skipped entirely, so their project is neither saved nor stored in
            // the ref.
            if (items.isEmpty()) {
                continue
            }
            // The recap project is saved before finishProject combines it with the target project
            // according to merge.
            DataAccess.getProjectData().saveProject(recapProject, false)
            val mergedProject = DataAccess.getProjectData().finishProject(recapProject, project, merge)
            projectRef.element = mergedProject
            val insertions = mutableListOf<TableRequest>()
            items.map { configurationView ->
                ValueCollector().apply {
                    val configuration = configurationView.configuration
                    // The configuration must already exist in the recap project, otherwise the !!
                    // throws and no rows are inserted for this recap.
                    val currentConfiguration = recapProject.getConfiguration(configurationView.configuration.instanceId(), true)!!
                    // Copies the stored id onto the item's configuration, so configuration_id
                    // below is that stored id.
                    configuration.setId(currentConfiguration.getId())
                    configurationView.configuration.getId().let {
                        longs["configuration_id"] = it
                    }
                    configurationView.hashCode().let {
                        integers["similarity_hashcode"] = it
                    }
                    integers["quantity"] = configurationView.quantity
                    longs["linked_project"] = recapProject.id()
                }
            }.also {
                // All rows for this recap go into a single TableRequest for the cart table.
                insertions.add(TableRequest("cart", it))
            }
            val insertedIds = repository.database().insertAll(insertions)
            // Ids are assigned by position: with three items and inserted ids [10, 11, 12],
            // items[0] gets 10 and items[2] gets 12.
            for (i in items.indices) {
                items[i].id = insertedIds[i].toLong()
            }
        }
    }
}
