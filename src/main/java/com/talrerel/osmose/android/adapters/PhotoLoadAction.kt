/*
 * Loads an image URL into a TalrerelImageView through Glide. URLs that end in svg are requested as
 * a PictureDrawable with an SVG listener, and all others as bitmaps. The adapter's Glide options
 * for the photo style are then applied, and the styled request is handed to the view.
 */
package com.talrerel.osmose.android.adapters

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.RequestManager
import com.talrerel.osmose.android.util.views.TalrerelImageView
import app.android.util.PhotoStyle
import kotlin.jvm.internal.Ref
import svg.SvgPictureListener
import app.launch.PhotoStyleUtils
import app.launch.ViewUtils

class PhotoLoadAction(
    val adapter: CategoryAdapter,
    val url: Ref.ObjectRef<String>,
    val key: PhotoStyle,
    val resetFirst: Boolean
) : Function1<TalrerelImageView, Unit> {
    override fun invoke(source: TalrerelImageView) {
        ViewUtils.resetView(source, null)
        val context = source.context
        // Read from the Ref at invoke time, so a change made after construction is used.
        val localUrl = url.element
        val manager: RequestManager = adapter.getRequestManager(context)
        val request = if (localUrl.endsWith("svg")) {
            manager.`as`<PictureDrawable?>(PictureDrawable::class.java)
                .listener(SvgPictureListener())
        } else {
            manager.asBitmap()
        }.load(localUrl)
        // Throws if no Glide options are registered for this style key.
        val params = CategoryAdapter.getGlideOptions()[key]!!
        val res = request.apply(params)
        if (!resetFirst) {
            ViewUtils.resetView(source, null)
        }
        source.set(
            PhotoStyleUtils.applyPhotoStyle(res, source, key, !resetFirst, CategoryAdapter.getCellStyle(adapter).backgroundColor)
        )
    }
}
