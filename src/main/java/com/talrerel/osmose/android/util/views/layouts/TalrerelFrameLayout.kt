/*
 * Frame layout whose backgrounds pass through a stored tint read from XML attributes in init.
 * setBackground wraps each drawable with backgroundTint, and setBackgroundTint stores the tint and
 * reapplies it. Drawable tint and top colour are ignored, and tint is never reported as
 * suppressed.
 */
package com.talrerel.osmose.android.util.views.layouts

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import app.android.base.TintableView
import app.launch.ViewUtils

class TalrerelFrameLayout(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), TintableView {

    private var backgroundTint: ColorStateList? = null

    init {
        ViewUtils.readTintAttributes(this, attrs)
    }

    override fun isTintSuppressed(): Boolean = false

    override fun setDrawableTint(tintList: ColorStateList?) {
        // Unsupported
    }

    override fun setTopColor(tint: ColorStateList?) {
        // Unsupported
    }

    override fun setBackground(background: Drawable?) {
        super.setBackground(ViewUtils.tintDrawable(background, backgroundTint, false))
    }

    override fun setBackgroundTint(backgroundTint: ColorStateList?) {
        this.backgroundTint = backgroundTint
        // Runs on every call, including one with a null tint.
        ViewUtils.applyBackgroundTint(this, getBackground())
    }
}
