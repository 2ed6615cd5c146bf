/*
 * Camera device events land on the fragment: an opened device is stored before the fragment is
 * told it is ready and the preview is started in the background, while disconnection and errors
 * share one closing path.
 */
package app.camera

import android.hardware.camera2.CameraDevice
import com.talrerel.osmose.android.activities.fragments.camera.CameraFragmentV21

/**
 * Follows the camera device: once opened, the opening lock is released with the camera metrics and
 * the preview session is started; a disconnected or failed device is closed.
 */
class CameraStateCallback(private val fragment: CameraFragmentV21) : CameraDevice.StateCallback() {

    override fun onOpened(camera: CameraDevice) {
        fragment.cameraDevice = camera
        fragment.onCameraReady(fragment.pictureSize, fragment.focalLength, fragment.sensorSize)
        fragment.openCameraInBackground()
    }

    override fun onDisconnected(camera: CameraDevice) {
        fragment.onCameraReady(fragment.pictureSize, fragment.focalLength, fragment.sensorSize)
        camera.close()
        // A null device is what CaptureSessionCallback checks to drop a session configured after
        // closing.
        fragment.cameraDevice = null
    }

    override fun onError(camera: CameraDevice, error: Int) {
        onDisconnected(camera)
    }
}
