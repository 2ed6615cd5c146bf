/*
 * Image button that reads background and drawable tints from its attributes at construction. The
 * drawable tint is applied as a color filter chosen for the current drawable state each time that
 * state changes, and setDrawableTint forces that refresh. It reports tinting as disabled and
 * ignores setTopColor.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import app.android.base.TintableView
import app.launch.ViewUtils

class TalrerelImageButton(context: Context, attrs: AttributeSet) :
    AppCompatImageButton(context, attrs),
    TintableView {

    private var backgroundTint: ColorStateList? = null
    private var drawableTint: ColorStateList? = null

    override fun isTintEnabled(): Boolean = false

    override fun setTopColor(list: ColorStateList?) {}

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // A stateful list picks the color for the current state and falls back to its default
        // color; MULTIPLY scales the image's colors by it. With no tint stored, the filter is left
        // untouched.
        drawableTint?.let {
            if (it.isStateful) {
                val colorForState = it.getColorForState(this.drawableState, it.defaultColor)
                this.setColorFilter(colorForState, PorterDuff.Mode.MULTIPLY)
            } else {
                this.setColorFilter(it.defaultColor, PorterDuff.Mode.MULTIPLY)
            }
        }
    }

    override fun setBackground(drawable: Drawable?) {
        super.setBackground(ViewUtils.tintDrawable(drawable, backgroundTint, false))
    }

    override fun setBackgroundTint(tint: ColorStateList?) {
        backgroundTint = tint
        // Unlike the edit text and the image view, this applies the background even when the tint
        // is null.
        ViewUtils.applyBackgroundTint(this, background)
    }

    override fun setDrawableTint(list: ColorStateList?) {
        drawableTint = list
        refreshDrawableState()
    }

    init {
        ViewUtils.applyTintAttributes(this, attrs)
    }
}
