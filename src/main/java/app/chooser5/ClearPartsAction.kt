/*
 * Callback that empties the chooser's item list by posting an empty list to its adapter, after
 * flagging a pending selection. It does nothing without an adapter.
 */
package app.chooser5

import app.content.ChooserView
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base
import java.util.Collections

class ClearPartsAction(
    private val chooser: ChooserItems_Base
) : Function1<ChooserView, Unit> {
  override fun invoke(model: ChooserView) {
    val adapter = chooser.itemsModel
    if (adapter != null) {
      chooser.pendingSelection = true
      adapter.postItems(Collections.emptyList())
    }
  }
}
