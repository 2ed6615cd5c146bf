/*
 * Wraps an action as a plain function; invoking it runs the action, whatever its kind.
 */
package app.cart.quote

/**
 * Callback handed to a quote sender: kind 0 runs its action when the process succeeds, kind 1 when
 * it fails or is cancelled.
 */
class ProcessCallback(private val action: () -> Unit, val kind: Int) : () -> Unit {
    override fun invoke() = action()
}
