/*
 * Completion callback that cancels the scope's job only when a throwable is passed.
 */
package app.plugins

class CancelOnError(
    private val scope: PipelineScope,
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        if (it != null) scope.job.cancel()
    }
}
