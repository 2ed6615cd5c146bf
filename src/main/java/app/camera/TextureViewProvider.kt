/*
 * Finds the preview texture view by its id in the holder; the cast fails if no view has that id or
 * it is of another type.
 */
package app.camera

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.AutoFitTextureView

/**
 * The [android.view.TextureView] for displaying the camera preview.
 */
class TextureViewProvider(private val view: CameraViewHolder) : () -> AutoFitTextureView {

    override fun invoke(): AutoFitTextureView =
        view.findViewById(R.id.fragment_camera_texture) as AutoFitTextureView
}
