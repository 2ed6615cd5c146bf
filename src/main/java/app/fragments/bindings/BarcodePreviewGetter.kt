/*
 * Looks up the barcode camera preview from the holder on each call and casts it, so another view
 * type throws ClassCastException.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.camera.CameraSourcePreview

class BarcodePreviewGetter(private val host: LazyViewHolder) :
    () -> CameraSourcePreview {

    override fun invoke(): CameraSourcePreview {
        return host.findView(R.id.fragment_barcode_preview) as CameraSourcePreview
    }
}
