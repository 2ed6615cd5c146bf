/*
 * Slides the actions view toward the bottom, stops the owner's main view from taking clicks and
 * clears its pending callback.
 */
package app.visualization

import android.view.View
import app.launch.TransitionType
import app.launch.ViewAnimator
import kotlin.jvm.internal.Lambda

class HideActionsAction(
  val actions: View,
  val owner: VisualizationTutorialHolder,
) : Lambda<Unit>(0), Function0<Unit> by {
  ViewAnimator.createAnimation(actions, TransitionType.TO_THE_BOTTOM).start()
  owner.main.setOnClickListener(null)
  /**
   * Removing the listener leaves the view clickable, so isClickable is reset as well.
   */
  owner.main.isClickable = false
  owner.pendingCallback = null
}
