/*
 * A callable around an optional cancel callback; when the callback is null, invoking does nothing.
 */
package configurator

/** Runs an action's cancel callback, when it has one. */
internal class CancelInvoker(private val onCancel: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onCancel?.invoke()
    }
}
