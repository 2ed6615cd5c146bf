/*
 * Scroll view that supports only background tinting: a tint read from attributes at construction
 * or set later is applied to the current background through ViewUtils and to every background
 * assigned afterwards. Drawable tint and top color are ignored, and tinting reports as disabled.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ScrollView
import app.android.base.TintableView
import app.launch.ViewUtils

class TalrerelScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs), TintableView {

    private var backgroundTint: ColorStateList? = null

    override fun isTintEnabled(): Boolean = false

    override fun setTopColor(list: ColorStateList?) {}

    override fun setBackground(drawable: Drawable?) {
        super.setBackground(ViewUtils.tintDrawable(drawable, backgroundTint, false))
    }

    override fun setBackgroundTint(tint: ColorStateList?) {
        backgroundTint = tint
        ViewUtils.applyBackgroundTint(this, background)
    }

    override fun setDrawableTint(list: ColorStateList?) {}

    init {
        ViewUtils.applyTintAttributes(this, attrs)
    }
}
