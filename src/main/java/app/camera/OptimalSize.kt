package app.camera

import android.util.Size

/**
 * The preview size for the texture view, as [PreviewSizeChooser.chooseSize] picks it.
 */
fun chooseOptimalSize(
    surfaceAvailableSizes: Array<Size>,
    textureViewWidth: Int,
    textureViewHeight: Int,
    maxWidth: Int,
    maxHeight: Int,
    aspectRatio: Size
): Size = PreviewSizeChooser.chooseSize(
    surfaceAvailableSizes, textureViewWidth, textureViewHeight, maxWidth, maxHeight, aspectRatio
)
