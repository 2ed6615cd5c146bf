/*
 * Bridges the preview texture's lifecycle to the camera fragment: once the texture is available
 * the camera opens at its size, and later size changes go to the fragment's static handler.
 */
package app.camera

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.talrerel.osmose.android.activities.fragments.camera._CameraFragmentBase

/**
 * Opens the camera once the preview texture is available, and follows its size changes.
 */
class CameraOpenStateCallback(private val fragment: _CameraFragmentBase) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        fragment.openCamera(width, height)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        _CameraFragmentBase.onCameraOpened(fragment, width, height)
    }

    /**
     * Returning true leaves releasing the surface texture to the view rather than to this
     * listener.
     */
    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean = true

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
