/*
 * Callback that appends one row, built from the given item and header delegate, to the chooser's
 * adapter. It then notifies the adapter of that row's position only, and does nothing when the
 * adapter is absent.
 */
package app.chooser5

import app.content.ChooserView
import app.chooser6.PartChooserHeaderDelegate
import app.chooser6.PartChooserRow
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem

class ItemInserter(
    private val chooser: ChooserItems_Base,
    private val item: PartChooserItem,
    private val listener: PartChooserHeaderDelegate
) : Function1<ChooserView, Unit> {
  override fun invoke(model: ChooserView) {
    val adapter = chooser.itemsModel
    if (adapter != null) {
      // addRow returns the position where the row landed, and only that single position is
      // reported, so other rows are not redrawn.
      val position = adapter.addRow(PartChooserRow(adapter, item, listener))
      val positions = ArrayList<Int>()
      positions.add(position)
      adapter.notifyPositionsChanged(positions)
    }
  }
}
