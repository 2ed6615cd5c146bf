/*
 * A shared action that does nothing when invoked, for callers that require a callback.
 */
package app.chooser4

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
