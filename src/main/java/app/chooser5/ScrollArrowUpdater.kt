/*
 * Callback that fades the scroll arrow in when the recycler can still scroll forward along its
 * axis, and out when it cannot. It animates only when that state differs from arrowShown and then
 * records the new state, so repeated calls with no change do nothing, as do calls with no arrow.
 */
package app.chooser5

import app.content.ChooserView
import app.launch.TransitionType
import app.launch.ViewAnimator
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base
import com.talrerel.osmose.android.adapters.AdapterHelpers

class ScrollArrowUpdater(
    private val chooser: ChooserItems_Base
) : Function1<ChooserView, Unit> {
  override fun invoke(model: ChooserView) {
    val scrollable = if (chooser.compact) {
      model.recyclerView().canScrollHorizontally(0)
    } else {
      model.recyclerView().canScrollVertically(0)
    }

    val scrollArrow = model.scrollArrow
    if (scrollArrow != null && scrollable != model.arrowShown) {
      AdapterHelpers.bindDescription(ViewAnimator.companion, scrollArrow, if (scrollable) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT)
      model.arrowShown = scrollable
    }
  }
}
