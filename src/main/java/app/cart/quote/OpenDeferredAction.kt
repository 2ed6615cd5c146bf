/*
 * When invoked, takes the next step from the process manager and passes it to the host for this
 * cart.
 */
package app.cart.quote

import app.connector.CartProcessManager

class OpenDeferredAction(
    private val host: SenderControllerImpl,
    private val source: CartProcessManager,
    private val target: CartId,
) : Function0<Unit> {
    override fun invoke() {
        val next = source.nextStep()
        host.handleStep(target, next)
    }
}
