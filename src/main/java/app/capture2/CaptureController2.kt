package app.capture2

import controller.Serializer as BaseController
import captureservice.CaptureServices
import com.talrerel.osmose.core.model.enums.project.EnvironmentType
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.UserCapture
import app.diagnostics.ErrorReport2 as ErrorReport
import java.util.concurrent.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.stateIn
import app.core.ServiceLocator
import app.chooser2.VisualizationPresenter
import app.core.options.ProjectSessionStore
import app.tracking.TrackingState2 as TrackingState
import app.export2.IndexedFlow

/**
 * Starts disabled, so notifications, tracking refreshes and capture results are ignored until
 * disabled is cleared.
 */
class CaptureController2 : BaseController(1) {
    val captureHolder = CaptureController()
    private val resultHolder = CaptureScreen()

    /** The presenter's names for the capture's parts: the eraser (mask) editor and the line editor. */
    val maskEditor: CaptureController get() = captureHolder
    val lineEditor: CaptureScreen get() = resultHolder

    /** Whether a capture is being taken (a second press of the capture button is then ignored). */
    var isCapturing = false
    var captureState: CaptureState = CaptureState.NO_CURRENT_CAPTURE
    @JvmField var trackingActive: Boolean = false
    internal var disabled: Boolean = true

    /** A result awaited since an earlier start is no longer accepted. */
    fun resetCapture() {
        captureState = CaptureState.NO_CURRENT_CAPTURE
    }

    /**
     * The capture button follows the tracking from the AR start on; the results are collected by
     * the presenter's USER_CAPTURE job (UserCaptureCollector).
     */
    fun startArCapture() = refreshTracking()

    /**
     * Collects capture results until cancelled; suspends for the life of the flow.
     */
    suspend fun awaitCaptureResults() {
        val results = CaptureServices.get().captureResults()
        val flow = IndexedFlow(com.bumptech.glide.AppHelpers.observableFlow(results), 4).stateIn(GlobalScope)
        val onError = CaptureErrorHandler(this)
        // Cancellation is passed on; any other failure goes to the error handler.
        try {
            flow.collect(SwitchingFlowCollector(0, onError, null, this))
        } catch (error: Throwable) {
            // Rethrown so the coroutine still cancels instead of reporting cancellation as an
            // error.
            if (error is CancellationException) throw error
            onError.invoke(error)
        }
    }

    fun notifyFragments() {
        // No fragment updates while disabled.
        if (disabled) return
        controllerOp(NotifyFragmentsOp(this))
    }

    /** The same as [notifyFragments], as the tracking state consumer calls it. */
    fun refreshViews() = notifyFragments()

    fun refreshTracking() {
        if (!disabled) {
            // Tracking is re-read from the primary model, which must be a VisualizationPresenter.
            trackingActive = ServiceLocator.primaryModel.model.searchState === TrackingState.TRACKING
            notifyFragments()
        }
    }

    /**
     * Accepts a capture only while WAITING_FOR_RESULT; every path ends in NO_CURRENT_CAPTURE and a
     * fragment refresh.
     */
    internal fun onCaptureResult(capture: UserCapture, onResult: (() -> Unit)?) {
        if (disabled) return
        when (captureState) {
            CaptureState.WAITING_FOR_RESULT -> {
                val sessionStore = ServiceLocator.sessionStore as ProjectSessionStore
                val originState = ServiceLocator.primaryModel.model.currentState
                val onSaved = androidx.media3.exoplayer.analytics.g(onResult, this, 19)
                // Works on a copy so the current selection's project is not changed in place.
                val project = originState.copy().project
                // Cleared first so the new project holds exactly one user capture.
                project.environment().userCaptures().clear()
                project.environment().userCaptures().add(capture)
                project.environment().setType(EnvironmentType.USER_CAPTURE)
                project.prepareForCreation(false, false, true)
                sessionStore.createProject(project, false, androidx.media3.exoplayer.analytics.g(sessionStore, onSaved, 21))
                // Reset immediately, before project creation completes, so a new capture can
                // start.
                captureState = CaptureState.NO_CURRENT_CAPTURE
            }
            else -> {
                val errorHandler = ServiceLocator.appImplementation
                errorHandler.onError(ErrorReport.silentError(IllegalStateException("onResult called when capture state = $captureState")).event)
                // The callback still runs on an unexpected result so the caller is not left
                // waiting.
                onResult?.invoke()
                captureState = CaptureState.NO_CURRENT_CAPTURE
            }
        }
        notifyFragments()
    }
}
