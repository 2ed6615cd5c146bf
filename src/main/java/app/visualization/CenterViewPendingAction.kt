package app.visualization

/** Runs and clears the center view's pending callback, or falls back to the default value. */
object CenterViewPendingAction : (VisualizationController, () -> Boolean) -> Boolean {
  override fun invoke(controller: VisualizationController, defaultValue: () -> Boolean): Boolean =
      controller.centerview.run {
        // Runs the pending callback once and clears it; defaultValue is evaluated only when no
        // callback was pending.
        pendingCallback?.let {
          it.invoke()
          pendingCallback = null
        } != null
      } || defaultValue()
}
