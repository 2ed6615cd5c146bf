/*
 * Forwards any throwable to the runner, passing false for both extra flags.
 */
package app.export2

/** Records a non-fatal [Throwable]. */
private class NonFatalErrorHandler(private val controller: ScriptRunner2) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) = controller.recordNonFatalError(it, false, false)
}
