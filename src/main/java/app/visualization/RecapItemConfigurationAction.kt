/*
 * Passes the recap item presenter's configuration to the given callback only when a presenter
 * exists and the configuration has furniture; otherwise the callback is not called. A non-null
 * presenter of another type makes the cast throw.
 */
package app.visualization

import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecapItem
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import app.settings.ProjectRecapPresenter
import kotlin.jvm.internal.Lambda

class RecapItemConfigurationAction(
  val item: ToolRecapItem,
) : Lambda<Unit>(1), Function1<(Configuration) -> Unit, Unit> by {
  (ToolRecapItem.presenter(item) as ProjectRecapPresenter?)
    ?.configuration
    ?.takeIf(Configuration::hasFurniture)
    ?.let(it)
}
