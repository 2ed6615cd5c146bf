/*
 * Lets Kotlin code style a view by calling ViewUtils.applyStyle with the view as the first
 * argument.
 */
package styles

import app.android.base.ButtonStyle
import app.android.base.ShapeStyle
import app.android.base.TintableView
import app.launch.ViewUtils

/**
 * Colours and shapes the view as a button of the given style.
 */
fun TintableView.applyStyleHelper(style: ButtonStyle, shape: ShapeStyle) {
    ViewUtils.applyStyle(this, style, shape)
}
