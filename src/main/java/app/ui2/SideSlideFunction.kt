/*
 * Slides the drawer manager's toolbar in from the side: it builds a FROM_SIDE_HORIZONTAL
 * animation, sets its mode to the held AnimationMode, then starts it.
 */
package app.ui2

import app.launch.AnimationFactory
import app.launch.AnimationMode
import app.launch.TransitionType

public class SideSlideFunction(
  private val drawerState: DrawerManager,
  private val listener: AnimationMode,
) : () -> Unit {
  public override fun invoke(): Unit {
      AnimationFactory.createAnimation(drawerState.views.toolbar, TransitionType.FROM_SIDE_HORIZONTAL)
      .also {
    it.mode = listener }
      .apply {
    start() }
  }
}
