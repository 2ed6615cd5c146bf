/*
 * A button that stores a background tint and an icon tint so they outlive later changes. Every
 * background passed to setBackground is tinted with the stored tint, and every icon set through
 * setCompoundIcons gets the stored icon tint. The tints come from XML through
 * ViewUtils.applyTintAttributes at construction, or later through the TintableView setters.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.TextViewCompat
import app.android.base.TintableView
import app.launch.ViewUtils

/**
 * Button that keeps a background tint and a drawable tint and applies them to every background
 * and icon set later, like the app's other tintable views.
 */
class TalrerelButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs),
    TintableView {

    private var backgroundTint: ColorStateList? = null
    private var drawableTint: ColorStateList? = null

    init {
        // Comes after the field initializers, which set both tints to null once the superclass
        // constructor has run. Reading the attributes any earlier would lose the tints they set.
        ViewUtils.applyTintAttributes(this, attrs)
    }

    /**
     * Sets the icons by resource id (0 for none): start, top and end.
     */
    @JvmName("setCompoundDrawablesFromResources")
    fun setCompoundIcons(start: Int, top: Int, end: Int) {
        // The bottom icon is always 0, so none is shown. The stored icon tint, null included, is
        // then applied to the new drawables.
        setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, 0)
        TextViewCompat.setCompoundDrawableTintList(this, drawableTint)
    }

    override fun setBackground(background: Drawable?) {
        // Every background goes through tintDrawable with the tint stored at that moment,
        // including one set from XML.
        super.setBackground(ViewUtils.tintDrawable(background, backgroundTint, false))
    }

    override fun setBackgroundTint(tint: ColorStateList?) {
        backgroundTint = tint
        // A null tint is stored, but the current background is not refreshed, so it keeps its old
        // tint until a new background is set.
        if (tint != null) {
            ViewUtils.refreshBackground(this, background)
        }
    }

    override fun setDrawableTint(tint: ColorStateList?) {
        drawableTint = tint
        TextViewCompat.setCompoundDrawableTintList(this, tint)
    }

    override fun setTopColor(color: ColorStateList?) {
        // A null color returns early and leaves the text color unchanged.
        setTextColor(color ?: return)
    }
}
