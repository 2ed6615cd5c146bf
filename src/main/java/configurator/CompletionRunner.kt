/*
 * Runs the listed callbacks as one callable; an empty list does nothing, and a callback that
 * throws stops those after it.
 */
package configurator

/** Runs every callback of the list, in order. */
internal class CompletionRunner(private val callbacks: List<() -> Unit>) : () -> Unit {
    override fun invoke() {
        for (callback in callbacks) {
            callback()
        }
    }
}

/** Runs the cancel callbacks of an action, in order. */
internal typealias CancelRunner = CompletionRunner
