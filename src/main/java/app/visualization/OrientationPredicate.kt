/*
 * Writes AR orientation and distance states from Rx streams into the primary model.
 */
package app.visualization

import app.core.ServiceLocator
import app.tracking.DistanceState
import app.tracking.OrientationState
import io.reactivex.rxjava3.functions.Consumer

/** Keeps the AR orientation state in the model, where the center view reads it. */
internal object OrientationPredicate : Consumer<Any> {
    override fun accept(state: Any) {
        // The cast throws ClassCastException if the stream emits anything else.
        ServiceLocator.primaryModel.model.orientationState = state as OrientationState
    }
}

/** Keeps the AR distance state in the model, where the center view reads it. */
internal object DistanceStateConsumer : Consumer<Any> {
    override fun accept(state: Any) {
        // The same cast rule applies here: only DistanceState values are accepted.
        ServiceLocator.primaryModel.model.distanceState = state as DistanceState
    }
}
