/*
 * Sizes the holder's texture view to the preview and attaches its surface texture to the
 * fragment's camera as the preview display. For a front-facing camera the width and height are
 * swapped, so a 1280x720 size gives 720:1280.
 */
package app.camera

import com.talrerel.osmose.android.activities.fragments.camera.CameraFragment
import app.geometry.FloatPair
import app.geometry.IntPoint
import java.io.IOException

class PreviewBinder(
    private val frontFacing: Boolean,
    private val rotatedPreviewSize: PreviewSize,
    private val fragment: CameraFragment,
    private val onOpened: IntPoint,
    private val onFailure: FloatPair,
    private val onRetry: FloatPair
) : (CameraViewHolder) -> Unit {

    override fun invoke(viewHolder: CameraViewHolder) {
        val textureView = viewHolder.textureView
        textureView.setAspectRatio(
            if (frontFacing) rotatedPreviewSize.height else rotatedPreviewSize.width,
            if (frontFacing) rotatedPreviewSize.width else rotatedPreviewSize.height
        )

        try {
            val nullableCamera = CameraFragment.getCamera(fragment)
            nullableCamera!!.setPreviewTexture(viewHolder.textureView.surfaceTexture)
        } catch (e: IOException) {
            // When attaching throws IOException, the three stored values are handed to the
            // fragment's onCameraReady; a null camera throws NullPointerException instead.
            fragment.onCameraReady(onOpened, onFailure, onRetry)
        }
    }
}
