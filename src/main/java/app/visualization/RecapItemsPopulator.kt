/*
 * Rebuilds the recap adapter's rows from a configuration: the classic-usage recap view's items,
 * built against the current project, are turned into recap entries and each is wrapped in an
 * adapter row. A configuration without furniture is ignored.
 */
package app.visualization

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.android.adapters.RecapAdapter2
import com.talrerel.osmose.android.adapters.RecapAdapter3
import app.presentation.state.SenderFormListener
import app.recap.RecapEntry
import app.settings.ProjectRecapPresenter
import kotlin.jvm.internal.Lambda

class RecapItemsPopulator(
  val adapter: RecapAdapter3,
  val activity: SenderFormListener,
) : Lambda<Unit>(1), Function1<Configuration, Unit> by {
  if (it.furniture() != null) {
    // This is read before posting, so only an adapter that already had rows gets a change notice
    // covering all positions.
    val hadItems = adapter.itemCount > 0
    val items = mutableListOf<RecapAdapter2>()
    // The activity must be a ProjectRecapPresenter with a non-null project state, or this throws.
    val projectState = (activity as ProjectRecapPresenter).projectState!!
    // Every entry returned must be non-null, or the !! throws.
    for (entry in RecapEntry.fromItems(ProjectRecapView.classicUsage(it, projectState.project).items, true)) {
      items.add(RecapAdapter2(adapter, entry!!))
    }
    adapter.postItems(items)
    if (hadItems) {
      adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }
  }
}
