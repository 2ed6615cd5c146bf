/*
 * Collects the primary stage presenter's editor results and feeds each one to a
 * CaptureSaveEmitter. The emitter is built with an EditorRefreshLambda for the scope. A failure
 * during collection goes to an ErrorMaskCreationHandler, except cancellation.
 */
package app.chooser2

import app.files.ControllerBase as ConfiguratorView
import app.export2.IndexedFlow
import app.flow.EditorStateProvider
import app.screen.PrimaryStageScreen
import app.scene8.SceneHolder
import providers.SharedInstances
import java.util.concurrent.CancellationException

class EditorResultsCollector(
    val controller: ConfiguratorView,
    val scope: VisualizationPresenter
) {
    suspend fun run() {
        val instance = SharedInstances.getSharedInstance() as EditorStateProvider
        val editorResults = try {
            (SceneHolder.findCurrentById(
                PrimaryStageScreen.screenId) as PrimaryStageScreen).presenter.editorResults()
        } catch (e: NullPointerException) {
            null
        }

        var flow = IndexedFlow(com.bumptech.glide.AppHelpers.observableFlow(editorResults!!), 1)

        var handle = ErrorMaskCreationHandler(controller)
        try {
            flow.collect(CaptureSaveEmitter(handle,
                                            EditorRefreshLambda(scope),
                                            scope, controller, 1)
                        )
        } catch (e: Throwable) {
            // Rethrowing cancellation lets the coroutine end as cancelled instead of having the
            // handler treat it as an ordinary error.
            if (e is CancellationException) {
                throw e
            }
            handle.invoke(e)
        }
    }
}
