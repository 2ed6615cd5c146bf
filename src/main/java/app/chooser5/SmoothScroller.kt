/*
 * Callback that smoothly scrolls the chooser's recycler by the same distance on both the
 * horizontal and vertical axes.
 */
package app.chooser5

import app.content.ChooserView

class SmoothScroller(
    private val distance: Int
) : Function1<ChooserView, Unit> {
  override fun invoke(model: ChooserView) {
    val recyclerView = model.recyclerView()
    recyclerView.smoothScrollBy(distance, distance)
  }
}
