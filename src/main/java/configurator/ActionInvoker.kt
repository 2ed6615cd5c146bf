/*
 * Wraps an action as a callable that returns the action's result unchanged, tagged with a kind.
 */
package configurator

/** Runs the action's own step (the parts it resolves) when the chain reaches it. */
internal class ActionInvoker(private val action: () -> Any, val kind: Int) : () -> Any {
    override fun invoke(): Any = action()
}
