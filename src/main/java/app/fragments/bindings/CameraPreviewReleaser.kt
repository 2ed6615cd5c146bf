/*
 * Releases the header preview's camera source, if any, then clears that reference.
 */
package app.fragments.bindings

object CameraPreviewReleaser:
        (LazyViewHolder) -> Unit {

    override fun invoke(holder: LazyViewHolder) {
        with(holder.header.value) {
            mCameraSource?.release()
            mCameraSource = null
        }
    }
}
