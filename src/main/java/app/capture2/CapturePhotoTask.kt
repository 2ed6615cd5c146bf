package app.capture2

import taskops.DeferredTask as ActionCompletable
import app.async.ObserveOnCompletable
import app.core.App
import app.schedulers.SchedulerProvider
import app.settings.BackgroundTask
import app.settings.MultiTaskRunnable2
import schedulers.WorkerSchedulers
import app.chooser2.VisualizationPresenter

/**
 * Capture Photo Task
 * @param handler the capture handler
 * @param photoPath the path to the photo File
 * @param output the temporary capture path
 * @param controllerOp the VisualizationPresenter
 */
class CapturePhotoTask(
    private val handler: CaptureHandler,
    private val photoPath: String,
    private val output: String,
    private val controllerOp: VisualizationPresenter,
) : () -> Any {
    override fun invoke(): Any {
        // Runs the background processing on the worker scheduler, then delivers completion on the
        // main thread.
        val processing = ActionCompletable(
            BackgroundTask(
                handler,
                photoPath,
                output,
                5,
            ),
            0,
        ).runOn(WorkerSchedulers.background)
        val mainThread = (App.store() as SchedulerProvider).mainThread()
        // AutoApplyCallback handles completion and MultiTaskRunnable2 the other outcome, both on
        // the main thread.
        return ObserveOnCompletable(processing, mainThread, 0)
            .start(
                AutoApplyCallback(controllerOp),
                MultiTaskRunnable2(handler, controllerOp, 6),
            )
    }
}
