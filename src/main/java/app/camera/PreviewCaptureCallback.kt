/*
 * Every partial and full result runs through one state check; each step either waits for a later
 * result or moves the fragment's state on, and capture sets state 4 before asking for the still
 * picture, so results arriving after that fall through the when.
 */
package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import com.talrerel.osmose.android.activities.fragments.camera.CameraFragmentV21

/**
 * Drives a capture through the fragment's states: 0 preview, 1 waiting for the focus lock,
 * 2 waiting for the precapture sequence to start, 3 waiting for it to end, 4 picture taken.
 */
class PreviewCaptureCallback(private val fragment: CameraFragmentV21) : CameraCaptureSession.CaptureCallback() {

    private fun process(result: CaptureResult) {
        when (fragment.state) {
            // Waiting for focus: with no autofocus state reported the picture is taken at once;
            // once focus locks, in focus or not, exposure decides.
            1 -> {
                val afState = result.get(CaptureResult.CONTROL_AF_STATE)
                if (afState == null) {
                    capture()
                } else if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                    afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
                ) {
                    // CONTROL_AE_STATE can be null on some devices.
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        capture()
                    } else {
                        // Exposure is not yet converged, so the fragment runs its precapture
                        // sequence; the state is not changed here.
                        fragment.runPrecaptureSequence()
                    }
                }
            }
            2 -> {
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                // Precapture started, flash required or no exposure state: move to waiting for the
                // sequence to end.
                if (aeState == null ||
                    aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                    aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED
                ) {
                    fragment.state = 3
                }
            }
            3 -> {
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                // Any state but precapture, including none, means the sequence is over, so the
                // picture is taken.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    capture()
                }
            }
        }
    }

    private fun capture() {
        fragment.state = 4
        fragment.captureStillPicture()
    }

    override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
        process(partialResult)
    }

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        process(result)
    }
}
