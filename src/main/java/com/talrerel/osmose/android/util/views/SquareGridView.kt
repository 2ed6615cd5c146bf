/*
 * Declares a plain View subclass that overrides measuring, size changes and drawing, and offers a
 * texture setter taking an int.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class SquareGridView : View {

    /**
     * Only the context-and-attributes constructor exists, the form Android uses when inflating a
     * view from an XML layout.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet
    ) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        null!!
    }

    override fun onSizeChanged(width: Int, height: Int, previousWidth: Int, previousHeight: Int) {
        super.onSizeChanged(width, height, previousWidth, previousHeight)
        paddingRight
        paddingLeft
        null!!
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        null!!
    }

    fun setTexture(texture: Int): Unit = null!!
}
