/*
 * Collects the editor state provider's line results through a collector. The collector is built
 * from a result handler for the chooser presenter and an error handler for the catalog presenter.
 */
package app.chooser2

import app.files.ControllerBase as CatalogPresenter
import providers.SharedInstances
import app.chooser2.EditorRefreshLambda as LineResultsHandler
import app.chooser2.CaptureSaveEmitter as LineResultsCollector
import java.util.concurrent.CancellationException

internal class LineResultsLoader(
    private val catalogPresenter: CatalogPresenter,
    private val presenter: ChooserPresenter
) {

    suspend fun load() {
        val provider = SharedInstances.editorStateProvider()
        val lineResults = provider.lineResults()
        val errorHandler = LineResultsErrorHandler(catalogPresenter)
        val resultHandler = LineResultsHandler(presenter)
        try {
            lineResults.collect(LineResultsCollector(errorHandler, resultHandler, presenter, catalogPresenter, 0))
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates. Any other
            // failure during collection goes to the error handler instead of escaping load.
            if (e is CancellationException) {
                throw e
            }
            errorHandler.invoke(e)
        }
    }

}
