/*
 * The image is acquired at once on the listener's thread, while copying its first plane into a
 * byte array and writing that to the photo file happen in a task posted to the background handler.
 */
package app.camera

import android.media.ImageReader
import com.talrerel.osmose.android.activities.fragments.camera.CameraFragmentV21
import com.talrerel.osmose.android.activities.fragments.camera._CameraFragmentBase
import java.io.FileOutputStream

/**
 * Saves each still picture the image reader receives into the fragment's photo file, on the
 * camera's background thread.
 */
class CameraImageListener(private val fragment: CameraFragmentV21) : ImageReader.OnImageAvailableListener {

    override fun onImageAvailable(reader: ImageReader) {
        val image = reader.acquireNextImage()
        val file = fragment.photoFile
        fragment.backgroundHandler?.post {
            try {
                val buffer = image.planes[0].buffer
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                FileOutputStream(file).use { it.write(bytes) }
            } finally {
                // Closing in finally gives the image back to the reader even when the write
                // throws.
                image.close()
            }
            _CameraFragmentBase.logCameraEvent(file)
        }
    }
}
