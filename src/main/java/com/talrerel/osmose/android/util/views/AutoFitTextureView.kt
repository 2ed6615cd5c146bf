/*
 * TextureView whose measurement shrinks one side of the offered size to keep a stored
 * width-to-height ratio. With no ratio set, or with either part zero, it takes the offered size
 * unchanged.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * Texture view that keeps the aspect ratio given by [setAspectRatio] (the camera preview's), fitting
 * inside the size it is offered.
 */
class AutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {

    private var ratioWidth = 0
    private var ratioHeight = 0

    /**
     * Only the ratio of the two values counts: 1920x1080 and 16x9 give the same result.
     */
    fun setAspectRatio(width: Int, height: Int) {
        require(width >= 0 && height >= 0) { "Size cannot be negative." }
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height)
        } else if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth)
        } else {
            // Otherwise the height is kept: offered 2000x900 at 16:9, 2000 is not less than
            // 900*16/9 = 1600, so the result is 1600 by 900.
            setMeasuredDimension(height * ratioWidth / ratioHeight, height)
        }
    }
}
