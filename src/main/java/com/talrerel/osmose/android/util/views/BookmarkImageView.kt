/*
 * Image view that sets its star drawable at construction and shows the bookmark state through the
 * view's selected state, which the drawable can use to pick its image.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.util.AttributeSet
import com.talrerel.osmose.android.duvivier.R

/**
 * Star shown on a furniture cell: filled when the furniture is bookmarked, empty otherwise.
 */
class BookmarkImageView(context: Context, attrs: AttributeSet) : TalrerelImageView(context, attrs) {

    init {
        setImageResource(R.drawable.ic_star_selector)
    }

    fun setBookmarked(bookmarked: Boolean) {
        isSelected = bookmarked
    }
}
