package app.visualization

import app.helpers.observe
import app.loading.LoadingViews
import app.observable.noneSet

class OrientationFlowCollector(
    private val orientationState: LoadingViews,
    private val owner: ArVisualizationFragment,
) : () -> Any? {
  /**
   * Only orientation values passing OrientationPredicate reach the callback; the returned
   * subscription is the caller's to dispose.
   */
  override fun invoke() = orientationState.orientationState().observe().subscribe(
      OrientationPredicate,
      OrientationCallback(owner),
      noneSet,
  )
}
