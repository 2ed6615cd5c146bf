/*
 * Returns the page holder's root view, cast to an image view, on each call.
 */
package com.talrerel.osmose.android.adapters

import com.talrerel.osmose.android.util.views.TalrerelImageView

internal class ImageViewProvider(private val holder: PdfPageViewHolder) : () -> TalrerelImageView {
    override fun invoke(): TalrerelImageView {
        return holder.itemView as TalrerelImageView
    }
}
