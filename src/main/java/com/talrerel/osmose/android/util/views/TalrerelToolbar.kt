/*
 * A toolbar that takes part in tinting only through its background: the stored tint is applied to
 * every background set, while text color and drawable tints are ignored and isTintable reports
 * false.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.Toolbar

import app.android.base.TintableView
import app.launch.ViewUtils

class TalrerelToolbar : Toolbar, TintableView {

    //<editor-fold desc="Properties">
    private var backgroundTint: ColorStateList? = null
    //</editor-fold>

    //<editor-fold desc="Initialization">
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ViewUtils.applyTintAttributes(this, attrs)
    }
    //</editor-fold>

    //<editor-fold desc="TintableView">
    override fun isTintable(): Boolean {
        return false
    }

    override fun setTopColor(color: ColorStateList?) {
        // We don't set foreground color at all.
    }

    override fun setDrawableTint(tint: ColorStateList?) {
        // We don't set drawables at all.
    }

    override fun setBackground(background: Drawable?) {
        super.setBackground(ViewUtils.tintDrawable(background, backgroundTint, false))
    }

    override fun setBackgroundTint(tint: ColorStateList?) {
        this.backgroundTint = tint
        // The background is refreshed on every call, including when the tint is null.
        ViewUtils.refreshBackground(this, this.background)
    }
    //</editor-fold>
}
