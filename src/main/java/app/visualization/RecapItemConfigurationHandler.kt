/*
 * Builds a new recap adapter for the recap item from a configuration's furniture and that
 * furniture's categories, and sets it on the item.
 */
package app.visualization

import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecapItem
import com.talrerel.osmose.android.adapters.RecapAdapter3
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import app.db2.DataAccess
import kotlin.jvm.internal.Lambda

class RecapItemConfigurationHandler(
  val item: ToolRecapItem,
) : Lambda<Unit>(1), Function1<Configuration, Unit> by {
  /**
   * The configuration must have furniture, or the !! throws before any adapter is built.
   */
  val furniture = it.furniture()!!
  /**
   * The item fills two of the adapter's constructor arguments.
   */
  ToolRecapItem.setAdapter(
    item,
    RecapAdapter3(
      item,
      item,
      furniture,
      DataAccess.getCategoryData().findByFurnitureId(furniture.id()),
    ),
  )
}
