/*
 * Sets the texture view's aspect ratio from the fragment's preview size and the screen
 * orientation. Landscape uses width to height and any other orientation swaps them, so a 1920x1080
 * preview gives 1920:1080 in landscape or 1080:1920 otherwise.
 */
package app.camera

import android.content.res.Configuration
import com.talrerel.osmose.android.activities.fragments.camera.CameraFragmentV21

class OrientationLayoutUpdater(private val fragment: CameraFragmentV21) : (CameraViewHolder) -> Unit {

    override fun invoke(viewHolder: CameraViewHolder) {
        if (viewHolder.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewHolder.textureView.setAspectRatio(
                CameraFragmentV21.getPreviewSize(fragment)!!.width,
                CameraFragmentV21.getPreviewSize(fragment)!!.height
            )
        } else {
            viewHolder.textureView.setAspectRatio(
                CameraFragmentV21.getPreviewSize(fragment)!!.height,
                CameraFragmentV21.getPreviewSize(fragment)!!.width
            )
        }
    }
}
