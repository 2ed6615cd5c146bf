/*
 * Shows the no-photo placeholder in an image view. When withBackground is set, it first paints the
 * view with the adapter's cell background color, which is read from the adapter on every call.
 */
package com.talrerel.osmose.android.adapters

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView
import app.launch.UiUtils

class PlaceholderImageAction(
    val withBackground: Boolean,
    val colorSource: CategoryAdapter
) : Function1<TalrerelImageView, Unit> {
    override fun invoke(source: TalrerelImageView) {
        if (withBackground) {
            val ctx = source.context
            val backgroundColor = CategoryAdapter.getCellStyle(colorSource).backgroundColor
            source.setBackgroundColor(
                UiUtils.getColorCompat(ctx, backgroundColor)
            )
        }
        source.setImageResource(R.drawable.placeholder_no_photo)
    }
}
