/*
 * The lazy initializer is a TextureViewProvider given this holder, so the view is looked up once,
 * on first read.
 */
package app.camera

import android.view.View
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.util.views.AutoFitTextureView

/**
 * Views of the camera fragment; the texture view is looked up on first access.
 */
class CameraViewHolder(root: View) : ConfiguratorScreen(root) {

    val textureView: AutoFitTextureView by lazy(TextureViewProvider(this))
}
