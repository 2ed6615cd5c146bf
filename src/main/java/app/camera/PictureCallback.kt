/*
 * With the old camera API the JPEG bytes arrive all at once, so they are written straight to the
 * file before the event is logged.
 */
package app.camera

import android.hardware.Camera
import com.talrerel.osmose.android.activities.fragments.camera.CameraFragment
import com.talrerel.osmose.android.activities.fragments.camera._CameraFragmentBase
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the JPEG of a picture taken with the old camera API to [file], then starts the preview
 * again, since taking a picture stops it.
 */
class PictureCallback(
    private val fragment: CameraFragment,
    private val file: File
) : Camera.PictureCallback {

    override fun onPictureTaken(data: ByteArray, camera: Camera) {
        FileOutputStream(file).use { it.write(data) }
        _CameraFragmentBase.logCameraEvent(file)
        // After the fragment detaches, the preview is not restarted and the camera stays stopped.
        if (fragment.isAdded) {
            camera.startPreview()
        }
    }
}
