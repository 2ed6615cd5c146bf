package app.capture2

import app.capture2.ErrorHandler as AutoApplyCallback
import app.settings.BackgroundTask
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import app.settings.MultiTaskRunnable2
import schedulers.WorkerSchedulers
import app.chooser2.VisualizationPresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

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
        val processing = Completable.fromAction(
            BackgroundTask(
                handler,
                photoPath,
                output,
                5,
            ),
        ).subscribeOn(WorkerSchedulers.background)
        val mainThread = AndroidSchedulers.mainThread()
        // AutoApplyCallback handles a failure and MultiTaskRunnable2 the completion, both on the
        // main thread.
        return processing.observeOn(mainThread)
            .subscribeWith(
                CallbackCompletableObserver(
                    AutoApplyCallback(controllerOp),
                    MultiTaskRunnable2(handler, controllerOp, 6),
                ),
            )
    }
}
