/*
 * Keeps the card's maximum elevation equal to its elevation. Init reads styled attribute 4 into
 * both, and every later setCardElevation call first sets the maximum to the same value.
 */
package com.talrerel.osmose.android.util.views.layouts

import android.content.Context
import android.util.AttributeSet
import app.cache.service.ResourceStyleables

class CardView(context: Context, attrs: AttributeSet) : androidx.cardview.widget.CardView(context, attrs) {
    init {
        val a = getContext().obtainStyledAttributes(attrs, ResourceStyleables.TEXT_ATTRS)
        maxCardElevation = a.getDimension(4, maxCardElevation)
        // The default here is the maximum that was just read. This assignment also goes through
        // the override below.
        cardElevation = a.getDimension(4, maxCardElevation)
        a.recycle()
    }

    override fun setCardElevation(radius2: Float) {
        setMaxCardElevation(radius2)
        super.setCardElevation(radius2)
    }
}
