package app.overlay

/**
 * Wraps another action and calls it unchanged each time it is invoked.
 */
class ForwardAction(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
