/*
 * Removes every pending callback and message from the controller's main handler.
 */
package app.visualization

import kotlin.jvm.internal.Lambda

object ClearCallbacksAction : Lambda<Unit>(1), Function1<VisualizationController, Unit> by {
  it.mainHandler.removeCallbacksAndMessages(null)
}
