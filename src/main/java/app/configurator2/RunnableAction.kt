/*
 * Wraps a Runnable as a Kotlin no-argument function that runs it.
 */
package app.configurator2

class RunnableAction(private val runnable: Runnable) : () -> Unit {
    override fun invoke() = runnable.run()
}
