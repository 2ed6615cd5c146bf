/*
 * Extends RelativeLayout so that every background set on it goes through ViewUtils.tintDrawable
 * with the stored tint. When setBackgroundTint gets a non-null tint, it passes the current
 * background to ViewUtils.refreshBackground.
 */
package com.talrerel.osmose.android.util.views.layouts

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.android.base.TintableView
import app.launch.ViewUtils

@Suppress("unused")
class TalrerelRelativeLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), TintableView {
    private var backgroundTint: ColorStateList? = null

    init {
        ViewUtils.readAttributes(this, attrs)
    }

    override fun setBackgroundTint(tint: ColorStateList?) {
        backgroundTint = tint
        if (tint != null) {
            ViewUtils.refreshBackground(this, background)
        }
    }

    override fun setBackground(background: Drawable?) {
        super.setBackground(ViewUtils.tintDrawable(background, backgroundTint, false))
    }

    /**
     * Returns false. The top colour and drawable tint setters below do nothing, so only the
     * background tint has any effect.
     */
    override fun isTintable() = false

    override fun setTopColor(colors: ColorStateList?) {}
    override fun setDrawableTint(colors: ColorStateList?) {}
}
