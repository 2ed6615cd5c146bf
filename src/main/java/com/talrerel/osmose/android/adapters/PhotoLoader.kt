/*
 * Acts as a callback that loads one photo URL into a TalrerelImageView. It builds a request
 * through the owner's request manager, applies the scale options stored for the photo style, and
 * hands the styled request to the view.
 */
package com.talrerel.osmose.android.adapters

import com.talrerel.osmose.android.util.views.TalrerelImageView
import app.android.util.PhotoStyle
import app.launch.PhotoStyleUtils
import app.launch.ViewUtils
import com.bumptech.glide.request.BaseRequestOptions
import com.talrerel.osmose.android.duvivier.R

internal class PhotoLoader(
    val owner: ConfigurationAdapter,
    val photoUrl: String,
    val photoStyle: PhotoStyle
) : Function1<TalrerelImageView, Unit> {

    override fun invoke(photoView: TalrerelImageView) {
        // The `!!` on the options lookup throws if getOptionsByScale has no entry for photoStyle.
        owner
            .getRequestManager(photoView.context)
            .load(photoUrl)
            .apply(ConfigurationAdapter.getOptionsByScale()[photoStyle]!! as BaseRequestOptions<*>)
            .let {
                photoView.set(PhotoStyleUtils.applyPhotoStyle(it, photoView, photoStyle, false, R.color.background))
            }

        // Runs after the request has been handed to the view and passes null to
        // ViewUtils.setDrawable.
        ViewUtils.setDrawable(photoView, null)
    }
}
