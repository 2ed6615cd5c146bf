package app.launch

import android.view.View

/** Rounds the view's background on the given corners (ViewUtils.setBackgroundCorners). */
fun View.roundCorners(radius: Float, topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean) =
    ViewUtils.setBackgroundCorners(this, radius, topLeft, topRight, bottomLeft, bottomRight)
