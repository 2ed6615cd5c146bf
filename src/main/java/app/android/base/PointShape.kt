/*
 * Each field is created once and final, so it is updated in place.
 */
package app.android.base

import android.graphics.Path
import android.graphics.Rect

/** A photo point as drawn over the photo: its circle, the drawable's bounds and the area a tap hits. */
class PointShape {
    val path = Path()
    val bounds = Rect()
    val hitRegion = Rect()
}
