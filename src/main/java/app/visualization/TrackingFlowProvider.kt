/*
 * Subscribes to the tracking state of the given loading views through SceneTools.observe. It
 * passes TrackingStateConsumer.INSTANCE, an ErrorConsumer built on the fragment and
 * AppUtils.noneSet, and returns the Disposable, which the caller must keep in order to end the
 * subscription.
 */
package app.visualization

import app.state.LoadingViews
import io.reactivex.rxjava3.disposables.Disposable
import app.intersection.SceneTools
import app.helpers.AppUtils

internal class TrackingFlowProvider(
    private val state: LoadingViews,
    private val fragment: ArVisualizationFragment
) : () -> Disposable {

    override operator fun invoke(): Disposable =
     SceneTools.observe(state.trackingState())
            .subscribe(
                TrackingStateConsumer.INSTANCE,
                ErrorConsumer(fragment),
                AppUtils.noneSet
            )
}
