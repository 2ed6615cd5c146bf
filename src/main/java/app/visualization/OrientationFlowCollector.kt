package app.visualization

import app.intersection.SceneTools
import app.state.LoadingViews
import app.helpers.noneSet
import io.reactivex.rxjava3.disposables.Disposable

class OrientationFlowCollector(
    private val orientationState: LoadingViews,
    private val owner: ArVisualizationFragment,
) : () -> Disposable {
  /**
   * Orientation states go to OrientationPredicate, errors to the fragment; the returned
   * subscription is the caller's to dispose.
   */
  override fun invoke() = SceneTools.observe(orientationState.orientationState()).subscribe(
      OrientationPredicate,
      ErrorConsumer(owner),
      noneSet,
  )
}
