/*
 * Only completion is handled: when the still capture's full result arrives, the fragment's focus
 * is unlocked, and partial results and failures are ignored by this callback.
 */
package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import com.talrerel.osmose.android.activities.fragments.camera.CameraFragmentV21

/** Once the still picture is captured, the focus is unlocked and the preview goes on. */
class StillCaptureCallback(private val fragment: CameraFragmentV21) : CameraCaptureSession.CaptureCallback() {

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        fragment.unlockFocus()
    }
}
