/*
 * Opens the camera at the texture view's size if its surface is available; otherwise installs the
 * fragment's callback as the surface texture listener, so availability is reported to it later.
 */
package app.camera

import com.talrerel.osmose.android.activities.fragments.camera._CameraFragmentBase

class CameraViewReadyListener(private val base: _CameraFragmentBase) : (CameraViewHolder) -> Unit {

    override fun invoke(viewHolder: CameraViewHolder) {
        if (viewHolder.textureView.isAvailable) {
            _CameraFragmentBase.openCamera(base, viewHolder.textureView.width, viewHolder.textureView.height)
        } else {
            viewHolder.textureView.surfaceTextureListener = _CameraFragmentBase.getCameraStateCallback(base)
        }
    }
}
