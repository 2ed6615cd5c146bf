/*
 * Subscribes to AR distance updates on behalf of the AR fragment.
 */
package app.visualization

import app.helpers.noneSet
import app.intersection.SceneTools
import app.state.LoadingViews
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The held views supply the distance stream, and the fragment receives errors through
 * ErrorConsumer.
 */
class DistanceStateAction(
    private val distanceState: LoadingViews,
    private val owner: ArVisualizationFragment,
) : () -> Disposable {
  /** Distance states go to the model, errors to the fragment; the caller disposes the result. */
  override fun invoke(): Disposable = SceneTools.observe(distanceState.distanceState()).subscribe(
      DistanceStateConsumer,
      ErrorConsumer(owner),
      noneSet,
  )
}
