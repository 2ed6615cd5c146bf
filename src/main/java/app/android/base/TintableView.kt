/*
 * Three flags build on one another: isTintable follows isTintEnabled, which is the opposite of
 * isTintSuppressed.
 */
package app.android.base

import android.content.res.ColorStateList

/**
 * A view whose background, drawables and top colour follow the theme's tints.
 */
interface TintableView {
    /**
     * Whether the view takes the theme's tints; views that never do say so here.
     */
    fun isTintEnabled(): Boolean = !isTintSuppressed()

    /**
     * False by default, so overriding only this turns the other two off.
     */
    fun isTintSuppressed(): Boolean = false

    fun isTintable(): Boolean = isTintEnabled()

    fun setBackgroundTint(tint: ColorStateList?)

    fun setDrawableTint(tint: ColorStateList?)

    fun setTopColor(color: ColorStateList?)
}
