/*
 * Once the camera session is configured it becomes the fragment's session, and a repeating preview
 * request is built from the fragment's builder with continuous autofocus and the fragment's flash
 * setting; camera access failures and a failed configuration both end in one error report.
 */
package app.camera

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import app.core.AppController
import app.diagnostics.ErrorReport2 as ErrorReport
import com.talrerel.osmose.android.activities.fragments.camera.CameraFragmentV21
import com.talrerel.osmose.android.duvivier.R

/**
 * Starts the repeating preview request once the capture session is configured. [kind] is 1 for the
 * session made from a SessionConfiguration (Android P and later), 0 for the older call.
 */
class CaptureSessionCallback(
    private val fragment: CameraFragmentV21,
    val kind: Int
) : CameraCaptureSession.StateCallback() {

    override fun onConfigured(session: CameraCaptureSession) {
        // The camera is already closed.
        if (fragment.cameraDevice == null) return
        // Stored before the request is built, so the session stays set even when starting the
        // request fails.
        fragment.captureSession = session
        try {
            // The builder must exist by now; a null one throws here, outside the
            // CameraAccessException catch.
            val builder = fragment.previewRequestBuilder!!
            // Auto focus should be continuous for camera preview.
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            fragment.setAutoFlash(builder)
            val request = builder.build()
            fragment.previewRequest = request
            session.setRepeatingRequest(request, fragment.captureCallback, fragment.backgroundHandler)
        } catch (exception: CameraAccessException) {
            onError(exception)
        }
    }

    override fun onConfigureFailed(session: CameraCaptureSession) {
        onError(IllegalStateException("Camera capture session configuration failed"))
    }

    private fun onError(exception: Exception) {
        AppController.appImplementation.onError(
            ErrorReport.displayedError(exception).error.apply {
                tag = fragment.getString(R.string.error_no_camera)
            }
        )
    }
}
