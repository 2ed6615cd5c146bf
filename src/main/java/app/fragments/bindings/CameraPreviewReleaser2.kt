/*
 * Stops the header view's camera source, if one is set, and clears its preview target.
 */
package app.fragments.bindings

internal object CameraPreviewReleaser2 : (LazyViewHolder) -> Unit {
    override fun invoke(holder: LazyViewHolder) {
        holder.header.value.let {
            it.mCameraSource?.stop()
            it.mPreviewTarget = null
        }
    }
}
