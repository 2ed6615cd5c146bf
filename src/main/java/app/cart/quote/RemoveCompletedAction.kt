package app.cart.quote

import io.reactivex.rxjava3.functions.Action

/**
 * Completion of the cart removal: no further step, the sender's states were already reset when the
 * removal was confirmed; only a failure is handled (by the subscriber's error callback).
 */
object RemoveCompletedAction : Action {
    override fun run() {
    }
}
