/*
 * Draws whatever shape an AnimationPainter gives it with one shared anti-aliased white Paint, and
 * fades the whole view's alpha for as long as the view is attached to a window. setPainter lets
 * the painter prepare the paint and, if the view is already laid out, learn its size at once.
 * Later size changes reach the painter through onSizeChanged, and onDraw hands it the canvas.
 */
package com.talrerel.osmose.android.util.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.android.base.AnimationPainter

/**
 * A view that draws the shape of its painter (AR sight, distance arrows, barcode sight) and
 * pulses it while it is shown.
 */
class TalrerelAnimatedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var painter: AnimationPainter? = null
    /**
     * Runs from 1 to 0.4 over 800 ms and back, forever. Each frame sets the view's alpha, so
     * everything the painter draws fades together.
     */
    private val pulse = ValueAnimator.ofFloat(1f, 0.4f).apply {
        duration = 800L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { alpha = it.animatedValue as Float }
    }

    fun setPainter(painter: AnimationPainter) {
        this.painter = painter
        painter.prepare(paint)
        // Before the first layout, width and height are 0, so the size is left to onSizeChanged.
        // This call covers a painter set after layout, which would otherwise not learn the size
        // until the next resize.
        if (width > 0 && height > 0) painter.onSizeChanged(width, height)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        painter?.onSizeChanged(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until a painter is set.
        painter?.draw(canvas, paint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The infinite animator runs only while the view is attached.
        pulse.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelled on detach, so the animator stops updating a view that is no longer in a
        // window.
        pulse.cancel()
        super.onDetachedFromWindow()
    }
}
