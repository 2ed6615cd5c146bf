/*
 * Fits the camera preview into the texture view for the current display rotation by building a
 * transform matrix and applying it to the holder's texture view. It does nothing until the
 * fragment has a preview size, and for rotation 0 the identity matrix is applied.
 */
package app.camera

import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.view.Surface
import com.talrerel.osmose.android.activities.fragments.camera.CameraFragmentV21
import kotlin.math.max

class TransformMatrixUpdater(private val fragment: CameraFragmentV21, private val viewWidth: Int, private val viewHeight: Int) : (CameraViewHolder) -> Unit {

    override fun invoke(viewHolder: CameraViewHolder) {
        CameraFragmentV21.getPreviewSize(fragment) ?: return /* The preview size isn't ready yet. */
        val activity = fragment.requireActivity()
        val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity.display else activity.windowManager.defaultDisplay
        val rotation = display?.rotation ?: Surface.ROTATION_0
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect = RectF(
            0f,
            0f,
            CameraFragmentV21.getPreviewSize(fragment)!!.height.toFloat(),
            CameraFragmentV21.getPreviewSize(fragment)!!.width.toFloat()
        )
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // The scale is the larger view-to-preview ratio, so the image covers the view; for
            // example, a 2000x1000 view and a 1600x1200 preview give max(1000/1200, 2000/1600) =
            // 1.25.
            val scale = max(
                viewHeight.toFloat() / CameraFragmentV21.getPreviewSize(fragment)!!.height,
                viewWidth.toFloat() / CameraFragmentV21.getPreviewSize(fragment)!!.width
            )
            matrix.postScale(scale, scale, centerX, centerY)
            // ROTATION_90 is 1 and ROTATION_270 is 3, giving -90 and 90 degrees.
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        } else if (Surface.ROTATION_180 == rotation) {
            // An upside-down display needs only a half turn and no rescale.
            matrix.postRotate(180f, centerX, centerY)
        }
        viewHolder.textureView.setTransform(matrix)
    }
}
