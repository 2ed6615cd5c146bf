/*
 * Callback that, given a chooser view, makes the chooser's current items adapter redraw every row.
 * It does nothing while no adapter exists.
 */
package app.chooser5

import app.content.ChooserView
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base

class AdapterRefresher(
    private val chooser: ChooserItems_Base
) : Function1<ChooserView, Unit> {
  override fun invoke(model: ChooserView) {
    val adapter = chooser.itemsModel
    if (adapter != null) {
      adapter.notifyAllChanged()
    }
  }
}
