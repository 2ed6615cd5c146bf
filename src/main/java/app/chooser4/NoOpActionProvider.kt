/*
 * Returns the shared NoOpAction, for callers that expect a factory of actions.
 */
package app.chooser4

object NoOpActionProvider : () -> () -> Unit {
    override fun invoke(): () -> Unit {
        return NoOpAction
    }
}
