/*
 * Image view that holds a Glide request until the view has a non-zero size, then starts it either
 * from set or from the next size change, and drops it on detach. Tinting works as in the image
 * button: the background tint goes through ViewUtils, and the drawable tint is a state-dependent
 * MULTIPLY color filter refreshed by setDrawableTint.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.android.base.TintableView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import app.launch.ViewUtils

open class TalrerelImageView(context: Context, attrs: AttributeSet) :
    AppCompatImageView(context, attrs),
    TintableView {

    private var backgroundTint: ColorStateList? = null
    private var drawableTint: ColorStateList? = null
    /**
     * When true, the view's current Glide load is cleared before each new request starts.
     */
    var fadeEnabled = false
    /**
     * Holds the last request passed to set and is kept after it starts, so every later size change
     * with positive dimensions starts it again.
     */
    private var pendingLoad: RequestBuilder<*>? = null

    final override fun isTintEnabled(): Boolean = false

    override fun setTopColor(list: ColorStateList?) {}

    final override fun drawableStateChanged() {
        super.drawableStateChanged()
        drawableTint?.let {
            if (it.isStateful) {
                val colorForState = it.getColorForState(this.drawableState, it.defaultColor)
                this.setColorFilter(colorForState, PorterDuff.Mode.MULTIPLY)
            } else {
                this.setColorFilter(it.defaultColor, PorterDuff.Mode.MULTIPLY)
            }
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, a size change following a reattach loads nothing until set is called again.
        pendingLoad = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A layout that gives the view its first non-zero size starts a request that set could not
        // start yet.
        applyPendingLoad()
    }

    fun set(requestBuilder: RequestBuilder<*>) {
        pendingLoad = requestBuilder
        applyPendingLoad()
    }

    override fun setBackground(drawable: Drawable?) {
        super.setBackground(ViewUtils.tintDrawable(drawable, backgroundTint, false))
    }

    override fun setBackgroundTint(tint: ColorStateList?) {
        backgroundTint = tint
        tint?.let { ViewUtils.applyBackgroundTint(this, background) }
    }

    override fun setDrawableTint(list: ColorStateList?) {
        drawableTint = list
        refreshDrawableState()
    }

    init {
        ViewUtils.applyTintAttributes(this, attrs)
    }

    // Starts the pending load only once the view has a measured size
    private fun applyPendingLoad() {
        pendingLoad?.run {
            val width = this@TalrerelImageView.width
            val height = this@TalrerelImageView.height
            // A view still at 0×0, for example before its first layout, keeps the request waiting.
            if (width > 0 && height > 0) {
                if (fadeEnabled) Glide.with(this@TalrerelImageView).clear(this@TalrerelImageView)
                into(this@TalrerelImageView)
            }
        }
    }
}
