/*
 * Collects the editor state flow into an EmitHandler for the chooser presenter. Failures are
 * routed to ErrorHandler2, while cancellation is rethrown so the calling coroutine still stops.
 */
package app.chooser2

import app.files.ControllerBase as CatalogPresenter
import providers.SharedInstances
import java.util.concurrent.CancellationException

class StateCollector(
    private val catalogPresenter: CatalogPresenter,
    private val presenter: ChooserPresenter
) {
    suspend fun collect() {
        val provider = SharedInstances.editorStateProvider()
        val result = provider.provideEditorState()
        val errorHandler = ErrorHandler2(catalogPresenter)
        try {
            result.collect(EmitHandler(errorHandler, presenter, 2))
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            errorHandler.invoke(e)
        }
    }

}
