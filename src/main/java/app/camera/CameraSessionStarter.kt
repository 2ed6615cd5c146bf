/*
 * Starts the camera preview session for a holder whose texture view is ready. The texture's buffer
 * is sized to the fragment's preview size and wrapped in a Surface. A preview request builder
 * targeting that surface is stored in the fragment. A capture session is then opened over the
 * preview surface plus the image reader's surface: API 28 and later use a SessionConfiguration run
 * on a new single-thread executor, and older versions use the list overload.
 */
package app.camera

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.os.Build
import android.view.Surface
import com.talrerel.osmose.android.activities.fragments.camera.CameraFragmentV21
import com.talrerel.osmose.android.duvivier.R
import app.diagnostics.ErrorReport2 as AppError
import app.core.ServiceLocator
import java.util.concurrent.Executors

class CameraSessionStarter(private val fragment: CameraFragmentV21) : (CameraViewHolder) -> Unit {

    override fun invoke(viewHolder: CameraViewHolder) {
        try {
            // The surface texture, preview size, camera device and image reader must already
            // exist; a missing one throws NullPointerException, which the catch below does not
            // handle.
            val texture = viewHolder.textureView.surfaceTexture!!

            // We configure the size of default buffer to be the size of camera preview we want.
            texture.setDefaultBufferSize(
                CameraFragmentV21.getPreviewSize(fragment)!!.width,
                CameraFragmentV21.getPreviewSize(fragment)!!.height
            )

            // This is the output Surface we need to start preview.
            val surface = Surface(texture)

            // We set up a CaptureRequest.Builder with the output Surface.
            val camera = CameraFragmentV21.getCameraDevice(fragment)!!
            CameraFragmentV21.setPreviewRequestBuilder(fragment, camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW))
            // Only the preview surface is a request target; the image reader's surface is just a
            // session output.
            CameraFragmentV21.getPreviewRequestBuilder(fragment)!!.addTarget(surface)
            val stateCallback = CaptureSessionCallback(fragment, 1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val device = CameraFragmentV21.getCameraDevice(fragment)!!
                val sessionConfiguration = SessionConfiguration(
                    SessionConfiguration.SESSION_REGULAR,
                    listOf(
                        OutputConfiguration(surface),
                        OutputConfiguration(CameraFragmentV21.getImageReader(fragment)!!.surface)
                    ),
                    Executors.newSingleThreadExecutor(),
                    stateCallback
                )
                device.createCaptureSession(sessionConfiguration)
            } else {
                // A null handler delivers the session callbacks on the calling thread's looper.
                CameraFragmentV21.getCameraDevice(fragment)!!.createCaptureSession(
                    listOf(surface, CameraFragmentV21.getImageReader(fragment)!!.surface),
                    CaptureSessionCallback(fragment, 0),
                    null
                )
            }
        } catch (e: CameraAccessException) {
            // The exception's report has its message replaced by the localized no-camera string
            // before it goes to the app's error handler.
            val appImplementation = ServiceLocator.getAppImplementation()
            val error = AppError.displayedError(e)
            val message = fragment.getString(R.string.error_no_camera)
            val details = error.details
            details.message = message
            appImplementation.onError(details)
        }
    }
}
